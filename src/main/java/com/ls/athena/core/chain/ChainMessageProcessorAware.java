/*
 * Callback through which a processor receives its owning chain, or null when detached.
 */
package com.ls.athena.core.chain;

public interface ChainMessageProcessorAware {
	void setChainProcessor(ChainMessageProcessor p);
}
