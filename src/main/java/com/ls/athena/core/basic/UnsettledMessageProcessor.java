package com.ls.athena.core.basic;

import com.ls.athena.core.ForwardNameAwareProcessor;
import com.ls.athena.core.MessageContext;

/**
 * 未决消息处理器 </br>能处理并且能结束时返回前向命名，否则返回null，消息停留在此处 </br>
 */
public abstract class UnsettledMessageProcessor extends BasicMessageProcessor implements ForwardNameAwareProcessor {

    /**
     * The forward name is read after both checks ran, so a check may still change it.
     */
    public String process(MessageContext context) throws Exception {
        // doCanFinish runs only after doCanProcess returned true; a null result leaves the message
        // here.
        if (doCanProcess(context) && doCanFinish(context)) {
            return getForwardName();
        }
        return null;
    }

    /**
     * 处理消息，返回是否处理成功
     */
    protected abstract boolean doCanProcess(MessageContext context) throws Exception;

    /**
     * 处理成功后判断能否结束，默认能结束
     */
    protected boolean doCanFinish(MessageContext context) throws Exception {
        return true;
    }
}
