package com.ls.athena.core;

/**
 * <b>消息处理器</b> </br>提供处理消息的能力 </br>
 */
public interface MessageProcessor {
    
    /**
     * Service property keys: the type and name that a tracked OSGi service is registered with.
     */
    String SERVICE_TYPE = "serviceType";
    
    String SERVICE_NAME = "serviceName";
    /**
     * 接受处理上下文并进行处理
     * @param context
     * 处理上下文
     * @return 处理完成后返回的结果
     */
    String process(MessageContext context) throws Exception;
}
