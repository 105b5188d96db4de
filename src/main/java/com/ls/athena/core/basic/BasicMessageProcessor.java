/*
 * Base class giving processors empty start and stop hooks, so subclasses override only what they
 * use, plus a settable forward name; its getter and setter match ForwardNameAware, though that
 * interface is not implemented here.
 */
package com.ls.athena.core.basic;

import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.ProcessorEvent;

/**
 * 基础消息处理器 </br>
 */
public abstract class BasicMessageProcessor implements MessageProcessor, ProcessorEvent{
    private String forwardName;
    
    public void setForwardName(String forwardName){
        this.forwardName = forwardName;
    }
    
    public String getForwardName(){
        return forwardName;
    }
    
    /**
     * 启动方法，重写时要调用super.start()
     */
    public void start() throws Exception{
        //do nothing
    }
    
    /**
     * 停止方法，重写时要调用super.stop()
     */
    public void stop() throws Exception{
        //do nothing
    }
    
}
