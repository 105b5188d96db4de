/*
 * Copies each entry of the given map into an existing chain through its putProcessor hook when
 * constructed, and keeps no reference to either.
 */
package com.ls.athena.core.chain;

import com.ls.athena.core.MessageProcessor;

import java.util.Map;

public class ExtendChainMessageProcessor {
	public ExtendChainMessageProcessor(ChainMessageProcessor processor,Map<String , MessageProcessor> processors) {
		for(Map.Entry<String, MessageProcessor> entry : processors.entrySet()){
			processor.putProcessor(entry.getKey(), entry.getValue());
		}
	}

}
