package com.ls.athena.core;

/**
 * <b>事件处理器</b> </br>同时具备事件处理器和处理事件的能力 </br>
 */
public interface EventProcessor extends MessageProcessor, ProcessorEvent {

}
