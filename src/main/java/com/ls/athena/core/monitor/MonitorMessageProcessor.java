/*
 * Shows each message to a monitor processor, inside a new context tagged with a fixed direction.
 */
package com.ls.athena.core.monitor;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.basic.UnsettledMessageProcessor;

public class MonitorMessageProcessor extends UnsettledMessageProcessor {
	private MessageProcessor processor = null;
	private int direction = Direction.DOWN;
	public MonitorMessageProcessor(MessageProcessor processor,int direction) {
		this.processor = processor;
		this.direction = direction;
	}

	@Override
	protected boolean doCanProcess(MessageContext context) throws Exception {
		if( processor!=null){
			context = new DirectMessageContext(context,this.direction);
			processor.process( context );
			return true;
		}else{
			return false;
		}
	}

}
