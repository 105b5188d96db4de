/*
 * Hands each message to a thread pool so that a wrapped processor handles it off the caller's
 * thread. The pool is built lazily on the first message, dynamic or static and named or unnamed,
 * with MessageProcessPoolWorker as its worker type and the wrapped processor passed along.
 * doCanProcess queues either the bare context or, when getProcessor picks another processor, a
 * PoolProcessObject pairing both, and returns true without waiting. start and stop are forwarded
 * to the wrapped processor when it is a ProcessorEvent, and stop also closes the pool if it was
 * built.
 */
package com.ls.athena.core.asynchronous;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.ProcessorEvent;
import com.ls.athena.core.basic.UnsettledMessageProcessor;
import com.ls.pf.base.utils.tools.component.pool.DynamicThreadPool;
import com.ls.pf.base.utils.tools.component.pool.StaticThreadPool;
import com.ls.pf.base.utils.tools.component.pool.ThreadPool;

/**
 * 线程池消息处理器 </br>
 */
public class PoolMessageProcessor extends UnsettledMessageProcessor {
    
    MessageProcessor processor;
    
    int minThreadCount;        //线程池的最小容量 
    
    int maxThreadCount;           //线程池的最大容量   
    
    boolean isDynamic;        //指明是动态还是静态
    
    private volatile ThreadPool pool;
    
    private String poolName;
    
    /***
     * 构造方法
     * @param processor
     * 消息处理器
     * @param maxThreadCount
     * 线程池容量
     */
    public PoolMessageProcessor(MessageProcessor processor, int maxThreadCount) {
        // Uses a minimum of zero and, through the next constructor, a static pool.
        this(processor, 0, maxThreadCount);
    }
    
    /***
     * 构造方法
     * @param processor
     * 消息处理器
     * @param minThreadCount
     * 线程池最小容量
     * @param maxThreadCount
     * 线程池最大容量
     */
    public PoolMessageProcessor(MessageProcessor processor, int minThreadCount, int maxThreadCount){
        this(processor, minThreadCount, maxThreadCount, false);
    }
    
    /***
     * 构造方法
     * @param processor
     * 消息处理器
     * @param minThreadCount
     * 线程池最小容量
     * @param maxThreadCount
     * 线程池最大容量
     * @param isDynamic
     * 是否为动态线程池
     */
    public PoolMessageProcessor(MessageProcessor processor, int minThreadCount, int maxThreadCount, boolean isDynamic) {
        this.processor = processor;
        this.minThreadCount = minThreadCount;
        this.maxThreadCount = maxThreadCount;
        this.isDynamic = isDynamic;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }
    
    /**
     * Double-checked locking on the volatile field makes concurrent first messages build only one
     * pool; maxThreadCount is the only size passed to it.
     */
    private ThreadPool getPool() throws Exception{
        if(pool == null){
            synchronized(this){
                if(pool == null){
                    if(isDynamic){
                        if(poolName == null){
                            pool = new DynamicThreadPool(maxThreadCount, 
                                    MessageProcessPoolWorker.class, processor);
                        }else{
                            pool = new DynamicThreadPool(poolName, maxThreadCount, 
                                    MessageProcessPoolWorker.class, processor);
                        }
                    }else{
                        if(poolName == null){
                            pool = new StaticThreadPool(maxThreadCount, 
                                    MessageProcessPoolWorker.class, processor);
                        }else{
                            pool = new StaticThreadPool(poolName, maxThreadCount, 
                                    MessageProcessPoolWorker.class, processor);
                        }
                    }    
                }
            }
        }
        return pool;
    }

    /**
     * Subclasses may override this to choose a processor per message; the default is always the
     * wrapped one.
     */
    protected MessageProcessor getProcessor(MessageContext context) throws Exception{
        return processor;
    }
    
    /**
     * For example, if an override returns processor B for a context, B differs from the wrapped
     * one, so the pair (B, context) is queued and the worker calls B instead of the pool's default
     * processor.
     */
    protected final boolean doCanProcess(MessageContext context) throws Exception {
        if (getProcessor(context).equals(processor)){
            getPool().performWork(context);
        }else{
            PoolProcessObject obj = new PoolProcessObject(getProcessor(context),context);
            getPool().performWork(obj);
        }
        return true;
    }

    public void start() throws Exception {
        super.start();
        if(processor instanceof ProcessorEvent){
           ((ProcessorEvent)processor).start();
        }
    }

    public void stop() throws Exception {
        super.stop();
        // The pool only exists after the first message, so a processor stopped without ever
        // processing has nothing to close.
        if(pool != null){
            pool.close();
        }
        if(processor instanceof ProcessorEvent){
           ((ProcessorEvent)processor).stop();
        }
    }
}
