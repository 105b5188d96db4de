/*
 * Makes the same finish check as the proxy-based processor, but with a processor injected through
 * setProcessor, which must be called before any finish check runs.
 */
package com.ls.athena.core.single;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.basic.UnsettledMessageProcessor;

public class LinkCommunicationProcessor extends UnsettledMessageProcessor {
    MessageProcessor processor;

    public void setProcessor(MessageProcessor processor) {
        this.processor = processor;
    }

    @Override
    final protected boolean doCanFinish(MessageContext context) throws Exception {
        MessageContext cloneContext = new MessageContext(context); // 因为不能改变原有context的content
        processor.process(cloneContext);
        Object obj = cloneContext.getContent();

        // Only a Boolean true in the copy's content keeps the message unfinished; anything else,
        // null included, lets it finish.
        return !(obj instanceof Boolean && (Boolean)obj);
    }

    @Override
    final protected boolean doCanProcess(MessageContext context) throws Exception {
        return true;
    }
}
