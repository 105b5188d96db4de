/*
 * Adapts a chain to the plain processor interface: each call re-enters the given chain at the name
 * fixed when it was built, and returns whatever the chain returns.
 */
package com.ls.athena.core.chain;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;

/**
 * Continues a chain at a fixed name.
 */
public class ChainProxyMessageProcessor implements MessageProcessor {
	private ChainMessageProcessor chainProcessor;
	private String name;

	public ChainProxyMessageProcessor(ChainMessageProcessor chainProcessor, String name) {
		this.chainProcessor = chainProcessor;
		this.name = name;
	}

	public String process(MessageContext context) throws Exception {
		return chainProcessor.process(name, context);
	}
}
