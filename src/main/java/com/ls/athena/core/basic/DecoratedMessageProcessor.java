/*
 * Wraps another processor and runs it as this processor's processing step, discarding the string
 * the wrapped processor returns.
 */
package com.ls.athena.core.basic;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;

/**
 * 装饰消息处理器 </br>为消息处理器装饰上其他功能 </br>
 */
public class DecoratedMessageProcessor extends UnsettledMessageProcessor {
    
    private MessageProcessor processor = null;
    
    public DecoratedMessageProcessor(MessageProcessor processor){
        this.processor = processor;
    }

    @Override
    protected boolean doCanProcess(MessageContext context) throws Exception {
        // A null wrapped processor makes the step return false instead of throwing.
        if (processor != null){
            processor.process(context);
            return true;
        }    
        return false;
    }
}
