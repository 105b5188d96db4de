/*
 * Runs several processors in turn on the same message, each in a new MessageContext built from the
 * incoming one. When a processor returns a non-null name, that branch continues through the owning
 * chain. Chain changes are passed on to chain-aware children.
 */
package com.ls.athena.core.multiple;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.chain.ChainAwareMessageProcessor;
import com.ls.athena.core.chain.ChainMessageProcessor;
import com.ls.athena.core.chain.ChainMessageProcessorAware;

public class MultipleMessageProcessor extends ChainAwareMessageProcessor {
	private MessageProcessor[] processors;

	@Override
	protected boolean doCanProcess(MessageContext context) throws Exception {
		// The processors array must be set before the first message; a branch whose processor
		// returns null ends there.
		for( int i=0;i<processors.length;i++){
			MessageContext mc = new MessageContext(context);
			String name = processors[i].process(mc);
			if( name != null){
				super.getChainProcessor().process(name, mc);
			}
		}
		return true;
	}
	@Override
	protected void onChainProcessorChanging(ChainMessageProcessor oldProcessor,ChainMessageProcessor newProcessor){
		super.onChainProcessorChanging(oldProcessor, newProcessor);
		for(MessageProcessor processor : processors){
			if( processor instanceof ChainMessageProcessorAware){
				((ChainMessageProcessorAware)processor).setChainProcessor(newProcessor);
			}
		}
	}

	public MessageProcessor[] getProcessors() {
		return processors;
	}

	public void setProcessors(MessageProcessor[] processors) {
		this.processors = processors;
	}

}
