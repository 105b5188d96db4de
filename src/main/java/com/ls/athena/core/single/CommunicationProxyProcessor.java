/*
 * Decides whether a send may finish by asking a service taken from the service proxy to process a
 * copy of the context, where a Boolean true left in the copy's content means it cannot finish yet.
 * Processing itself is always allowed.
 */
package com.ls.athena.core.single;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.OsgiServiceProxy;
import com.ls.athena.core.proxy.DecoratedServiceMessageProcessor;

/**
 * 通道代理处理类，通过代理服务发送数据并根据返回内容判断发送状态
 *
 */
public class CommunicationProxyProcessor extends DecoratedServiceMessageProcessor {
    public CommunicationProxyProcessor(OsgiServiceProxy serviceProxy) {
        super(serviceProxy);
    }

    @Override
    protected boolean doCanProcess(MessageContext context) throws Exception {
        return true;
    }

    @Override
    protected boolean doCanFinish(MessageContext context) throws Exception {
        // 这里是发送包含的状态确认处理
        // 服务返回内容为 true 时表示尚不能结束
        OsgiServiceProxy serviceProxy = getServiceProxy();
        if (serviceProxy != null) {
            // The service is looked up again, with a null argument, on every finish check.
            MessageProcessor processor = (MessageProcessor) serviceProxy.getService(null);
            MessageContext cloneContext = new MessageContext(context); // 因为不能改变原有context的content
            processor.process(cloneContext);
            Object obj = cloneContext.getContent();

            // Example: content Boolean.TRUE gives false, so the send keeps waiting; Boolean.FALSE,
            // null or any non-Boolean content gives true.
            return !(obj instanceof Boolean && (Boolean)obj);
        } else {
            throw new RuntimeException("找不到发送数据的服务!");
        }
    }
}
