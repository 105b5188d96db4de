package com.ls.athena.core;

/**
 * <b>处理器事件</b> </br>处理器的相关处理事件包括启动、停止 </br>
 */
public interface ProcessorEvent {
	/**
	 * 启动处理器
	 * @throws Exception
	 */
	public void start() throws Exception;
	/**
	 * 停止处理器
	 * @throws Exception
	 */
	public void stop() throws Exception;
}
