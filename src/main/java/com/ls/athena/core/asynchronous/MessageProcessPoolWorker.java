/*
 * Pool worker that runs one queued job by calling a message processor on a message context.
 */
package com.ls.athena.core.asynchronous;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.pf.base.utils.tools.component.pool.PoolWorker;

public class MessageProcessPoolWorker implements PoolWorker {
	private MessageProcessor processor;
	public void setInstance(Object obj) {
		this.processor = (MessageProcessor)obj;
	}
	/**
	 * A plain context runs on the processor given to setInstance; a PoolProcessObject, passed
	 * directly or as a context's content, supplies its own processor and context instead. Any
	 * other object leaves processor null, so nothing runs.
	 */
	public void run(Object obj) {
		MessageContext context = null;
		MessageProcessor processor = null;
		if (obj instanceof MessageContext) {
			processor = this.processor;
			context = (MessageContext)obj;
			obj = context.getContent();
		}
		if (obj instanceof PoolProcessObject) {
			PoolProcessObject poolObj = (PoolProcessObject)obj;
			processor = poolObj.getProcessor();
			context = poolObj.getContext();
		}
		// Failures are printed and are not rethrown to the pool.
		try {
			if (processor != null) {
				processor.process(context);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
