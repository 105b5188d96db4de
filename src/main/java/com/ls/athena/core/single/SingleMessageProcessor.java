/*
 * Routes each message to one of several named processors, choosing the name from the context
 * property whose key is set through setSelectProperty. process looks that name up in the map given
 * at construction and runs the chosen processor, falling back to the configured forward name when
 * the processor returns null. start and stop run the base lifecycle first, then pass it on to each
 * mapped processor that implements ProcessorEvent.
 */
package com.ls.athena.core.single;

import com.ls.athena.core.ForwardNameAwareProcessor;
import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.ProcessorEvent;
import com.ls.athena.core.basic.BasicMessageProcessor;

import java.util.Map;

/** 类描述： 单通道的处理通用类，根据选择属性决定调用的处理服务
 */
public class SingleMessageProcessor extends BasicMessageProcessor implements ForwardNameAwareProcessor {
    /** 通道处理类 */
    private Map<String, MessageProcessor> processors = null;
    private String selectProperty = null;

    public SingleMessageProcessor(Map<String, MessageProcessor> processors) {
        this.processors = processors;
    }

    public void setSelectProperty(String selectProperty) {
        this.selectProperty = selectProperty;
    }

    protected String getProcessorName(MessageContext context) throws Exception {
        // Without a select property the name is null, so process throws.
        if (selectProperty != null) {
            // 从消息上下文的选择属性中取得处理类名称
            return (String) context.getProperty(selectProperty);
        } else {
            return null;
        }
    }

    /**
     * 处理过程
     * @param context
     *            消息上下文处理内容
     * @return 处理过程的前向命名
     */
    public String process(MessageContext context) throws Exception {
        String processorName = getProcessorName(context);
        String forwardName = null;
        // A missing property and an unknown name both fail with a RuntimeException instead of
        // skipping the message.
        if (processorName != null) {
            MessageProcessor processor = processors.get(processorName);
            if (processor != null) {
                forwardName = processor.process(context);
            } else {
                throw new RuntimeException("找不到名称为：" + processorName + "的处理类，请检查配置或者检查发送的数据");
            }
        } else {
            throw new RuntimeException("找不到处理类! 请检查配置或者检查发送的数据");
        }

        if (forwardName == null) {
            // Example: when the chosen processor returns null, the base class's forward name is
            // returned instead.
            forwardName = getForwardName();
        }
        return forwardName;
    }

    @Override
    public void start() throws Exception {
        super.start();
        for (MessageProcessor p : processors.values()) {
            if (p instanceof ProcessorEvent) {
                ((ProcessorEvent) p).start();
            }
        }
    }

    @Override
    public void stop() throws Exception {
        super.stop();
        for (MessageProcessor p : processors.values()) {
            if (p instanceof ProcessorEvent) {
                ((ProcessorEvent) p).stop();
            }
        }
    }
}
