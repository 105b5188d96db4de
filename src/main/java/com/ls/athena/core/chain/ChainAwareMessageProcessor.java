package com.ls.athena.core.chain;

import com.ls.athena.core.basic.UnsettledMessageProcessor;

/**
 * Unsettled processor that keeps the chain it belongs to, handed over by the chain's start.
 */
public abstract class ChainAwareMessageProcessor extends UnsettledMessageProcessor implements ChainMessageProcessorAwareProcessor {
	/**
	 * Null until a chain hands itself over; the chain tests show stopping sets it back to null.
	 */
	private ChainMessageProcessor chainProcessor = null;

	public ChainMessageProcessor getChainProcessor() {
		return chainProcessor;
	}

	public void setChainProcessor(ChainMessageProcessor p) {
		// The hook sees the old value, and if it throws the old chain is kept.
		onChainProcessorChanging(chainProcessor, p);
		this.chainProcessor = p;
	}

	/**
	 * Called before the new chain is kept; does nothing by default.
	 */
	protected void onChainProcessorChanging(ChainMessageProcessor oldProcessor, ChainMessageProcessor newProcessor) {
	}
}
