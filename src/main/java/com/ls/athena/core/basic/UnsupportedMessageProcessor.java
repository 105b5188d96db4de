/*
 * Step that does no work and always returns false from its processing hook.
 */
package com.ls.athena.core.basic;

import com.ls.athena.core.MessageContext;

/***
 * 不支持某一事件的消息处理器 </br>动作是没有效果的 </br>
 */
public class UnsupportedMessageProcessor extends UnsettledMessageProcessor {

    @Override
    protected boolean doCanProcess(MessageContext context) throws Exception {
        return false;
    }
}
