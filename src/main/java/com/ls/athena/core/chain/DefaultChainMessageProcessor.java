/*
 * Backs the chain with a caller-supplied map from step name to processor. After its superclass
 * start, it hands itself to each chain-aware processor and starts those that handle lifecycle
 * events. On stop it does the reverse: it detaches them with null and stops them.
 */
package com.ls.athena.core.chain;

import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.ProcessorEvent;

import java.util.Map;

public class DefaultChainMessageProcessor extends ChainMessageProcessor {

	private Map<String , MessageProcessor> processors;
	public DefaultChainMessageProcessor(Map<String, MessageProcessor> processors) {
		this(processors,null);
	}

	public DefaultChainMessageProcessor(Map<String, MessageProcessor> processors,String defaultName) {
		super(defaultName);
		this.processors = processors;
	}

	@Override
	protected final MessageProcessor doGetProcessor(String name) throws Exception {
		// Lookup is a plain map get, so names match exactly and an unknown name yields null.
		return processors.get(name);
	}
	@Override
	protected void putProcessor(String name, MessageProcessor processor) {
		// Writes lock on the map object itself.
		synchronized (processors) {
			processors.put(name, processor);
		}
	}

	@Override
	public void start() throws Exception {
		super.start();
		for(MessageProcessor p : processors.values()){
			if( p instanceof ChainMessageProcessorAware){
				((ChainMessageProcessorAware)p).setChainProcessor(this);
			}
			if( p instanceof ProcessorEvent){
				((ProcessorEvent)p).start();
			}
		}
	}
	@Override
	public void stop() throws Exception {
		super.stop();
		for(MessageProcessor p : processors.values()){
			if( p instanceof ChainMessageProcessorAware){
				((ChainMessageProcessorAware)p).setChainProcessor(null);
			}
			if( p instanceof ProcessorEvent){
				((ProcessorEvent)p).stop();
			}
		}
	}

}
