/*
 * Runs the rest of a chain, optionally on a thread pool. On the first message it builds a
 * ChainProxyMessageProcessor over the owning chain with this object's forward name, then clears
 * that forward name. When a positive maximum thread count was given, it wraps the result in a
 * PoolMessageProcessor. stop also stops the built processor if it handles lifecycle events.
 */
package com.ls.athena.core.proxy;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.ProcessorEvent;
import com.ls.athena.core.asynchronous.PoolMessageProcessor;
import com.ls.athena.core.chain.ChainAwareMessageProcessor;
import com.ls.athena.core.chain.ChainMessageProcessor;
import com.ls.athena.core.chain.ChainProxyMessageProcessor;

public class PoolProxyProcessor extends ChainAwareMessageProcessor {
	private int minThreadCount = 0;
	private int maxThreadCount = 0;
	private boolean isDynamic;
	private String poolName;
	private volatile MessageProcessor processor = null;

	public PoolProxyProcessor(){
		this(0,0,false);
	}

	public PoolProxyProcessor(int maxThreadCount){
		this(0,maxThreadCount,false);
	}
	public PoolProxyProcessor(int minThreadCount,int maxThreadCount){
		this(minThreadCount,maxThreadCount,false);
	}
	/**
	 * Non-positive counts stay 0. For example, (0, 0) builds no pool, and (-5, 4) stores min 0 and
	 * max 4.
	 */
	public PoolProxyProcessor(int minThreadCount,int maxThreadCount,boolean isDynamic){
		if( minThreadCount>0){
			this.minThreadCount = minThreadCount;
		}
		if( maxThreadCount>0){
			this.maxThreadCount = maxThreadCount;
		}
		this.isDynamic = isDynamic;
	}

	private MessageProcessor getProcessor(){
		if( processor == null){
			// The lock is the class, so all instances share it for this one-time build. The chain
			// must already be attached, or a RuntimeException is thrown.
			synchronized(PoolProxyProcessor.class){
				if( processor == null){
					ChainMessageProcessor chainProcessor = getChainProcessor();
					if( chainProcessor == null){
						throw new RuntimeException("流程模块未初始化完成!");
					}
					// Built in a local and kept only when complete, so no other thread runs it outside the pool.
					MessageProcessor processor = new ChainProxyMessageProcessor(chainProcessor ,getForwardName());
					setForwardName(null);
					if( maxThreadCount>0){
						processor = new PoolMessageProcessor(processor,minThreadCount,maxThreadCount,this.isDynamic);
						((PoolMessageProcessor)processor).setPoolName(this.poolName);
					}
					this.processor = processor;
				}
			}
		}
		return processor;
	}

	@Override
	protected boolean doCanProcess(MessageContext context) throws Exception {
		// The returned name is discarded, and the method always answers true.
		getProcessor().process(context);
		return true;
	}
	@Override
	public void stop() throws Exception {
		super.stop();
		if( processor instanceof ProcessorEvent){
			((ProcessorEvent)processor).stop();
		}
	}

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

}
