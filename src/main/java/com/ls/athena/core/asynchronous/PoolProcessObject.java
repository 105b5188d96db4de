/*
 * Pairs a processor with a context, so that a pool job can run on a processor other than the
 * pool's default one.
 */
package com.ls.athena.core.asynchronous;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;

public class PoolProcessObject{
	
	private MessageProcessor processor;
	private MessageContext context;
	
	public PoolProcessObject(MessageProcessor processor, MessageContext context) {
		super();
		this.processor = processor;
		this.context = context;
	}

	public MessageProcessor getProcessor() {
		return processor;
	}

	public MessageContext getContext() {
		return context;
	}
	
}
