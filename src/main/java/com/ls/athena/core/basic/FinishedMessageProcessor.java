/*
 * Terminal step that does no work, and whose processing and finish hooks from
 * UnsettledMessageProcessor both return true.
 */
package com.ls.athena.core.basic;

import com.ls.athena.core.MessageContext;

/**
 * 完成消息处理器 </br>完成处理的action </br>
 */
public class FinishedMessageProcessor extends UnsettledMessageProcessor {

    protected final boolean doCanProcess(MessageContext context)
            throws Exception {
        return true;
    }

    protected final boolean doCanFinish(MessageContext context) throws Exception {
        return true;
    }

}
