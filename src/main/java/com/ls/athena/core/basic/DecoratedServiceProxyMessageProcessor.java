/*
 * Routes each message to a processor chosen per message from registered services. A context
 * property names the service, the service proxy looks it up by that value, and the processor found
 * handles the context.
 */
package com.ls.athena.core.basic;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.OsgiServiceProxy;
import com.ls.athena.core.proxy.DecoratedServiceMessageProcessor;

public class DecoratedServiceProxyMessageProcessor extends DecoratedServiceMessageProcessor {
    
    private String serviceNameProperty = "";
    
    public DecoratedServiceProxyMessageProcessor(OsgiServiceProxy serviceProxy){
        super(serviceProxy);
    }
    
    /**
     * Sets the context property key that doCanProcess reads; set it before processing begins.
     */
    public void setServiceNameProperty(String serviceNameProperty){
        this.serviceNameProperty = serviceNameProperty;
    }

    private MessageProcessor getProcessor(String type) throws Exception{
         Object service = getServiceProxy().getService(type);
         // A missing service or one that is not a MessageProcessor ends in a RuntimeException
         // naming the type and the property key.
         if(service instanceof MessageProcessor){
             return (MessageProcessor) service;
         }else{
             throw new RuntimeException("type=="+type+"的业务处理服务未开通或者未注册属性"+serviceNameProperty);
         }
    }
    
    protected boolean doCanProcess(MessageContext context) throws Exception{
        String serviceName = (String) context.getProperty(serviceNameProperty);
        MessageProcessor processor = getProcessor(serviceName);
        processor.process(context);
        return true;
    }
}
