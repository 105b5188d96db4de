/*
 * Splits array content into one message per element and passes each to an internal pool proxy
 * processor, which shares this step's chain and forward name.
 */
package com.ls.athena.core.basic;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.chain.ChainAwareMessageProcessor;
import com.ls.athena.core.chain.ChainMessageProcessor;
import com.ls.athena.core.proxy.PoolProxyProcessor;

public class SplittedMessageProcessor extends ChainAwareMessageProcessor {
	
	private int threadCount = 0;
	
	private String poolName = null;
	
	private PoolProxyProcessor processor = null;
	
	public SplittedMessageProcessor(){
		this(0);
	}
	
	public SplittedMessageProcessor(int threadCount){
		this.threadCount = threadCount;
	}
	
	public SplittedMessageProcessor(int threadCount, String poolName){
		this.threadCount = threadCount;
		this.poolName = poolName;
	}
	
	/**
	 * Builds a fresh pool proxy with the stored thread count and pool name, gives it the forward
	 * name and clears its own; this must run before any chain change or processing, which
	 * otherwise hit a null processor.
	 */
	public void setForwardName(String forwardName) {
		super.setForwardName(null);
		processor = new PoolProxyProcessor(threadCount);
		processor.setPoolName(poolName);
		processor.setForwardName(forwardName);
	}
	
	protected void onChainProcessorChanging(
			ChainMessageProcessor oldProcessor, 
			ChainMessageProcessor newProcessor){
		processor.setChainProcessor(newProcessor);
	}
    
    protected final boolean doCanProcess(MessageContext context) throws Exception {
    	Object obj = context.getContent();
    	if(!(obj instanceof Object[]) || obj instanceof byte[]){
    		processor.process(context);
    		return true;
    	}
    	// 数组内容拆分为单个元素逐个处理
    	Object[] objs = (Object[]) obj;
    	// For example, content {"a","b"} yields two copied contexts holding "a" and "b", processed
    	// in order; an empty array processes nothing but still returns true.
    	for(int i =0;i<objs.length;i++){
    		MessageContext tmpContext = new MessageContext(context);
    		tmpContext.setContent(objs[i]);
    		processor.process(tmpContext);
    	}
		return true;
    }

}
