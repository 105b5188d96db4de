/*
 * Step that does no work, yet returns true from its processing hook.
 */
package com.ls.athena.core.basic;

import com.ls.athena.core.MessageContext;

/**
 * 空闲消息处理器 </br>空闲处理Action </br>
 */
public class IdleMessageProcessor extends UnsettledMessageProcessor{

    protected final boolean doCanProcess(MessageContext context)
            throws Exception {
        return true;
    }

}
