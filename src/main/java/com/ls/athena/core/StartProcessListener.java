/*
 * Drives the start and stop lifecycle of every ProcessorEvent bean in a Spring application
 * context. On a refresh event it looks up all beans of that type and calls start on each; on a
 * close event it looks them up again and calls stop on each. Each call is wrapped on its own, so
 * one failing bean is logged and the loop goes on to the rest.
 */
package com.ls.athena.core;

import com.ls.athena.core.proxy.ServiceTrackerProxy;
import com.ls.pf.base.utils.log.ILogger;
import com.ls.pf.base.utils.log.LoggerHelper;

import java.util.Map;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ApplicationContextEvent;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * 处理器激活监听 </br>ApplicationListener进行Bean初始化完成后调用Bean的start方法启动，上下文关闭时调用stop方法停止 </br>
 */
public class StartProcessListener implements
		ApplicationListener<ApplicationContextEvent> {

	private final ILogger logger = LoggerHelper
			.getLogger(ServiceTrackerProxy.class);

	/**
	 * Other context events, such as a context start or stop, match neither branch and do nothing.
	 */
	public void onApplicationEvent(ApplicationContextEvent contextEvent) {
		String contextName = contextEvent.getApplicationContext().getDisplayName();
		if (contextEvent instanceof ContextRefreshedEvent) {
			// 激活处理器
			if (logger.isInfoEnabled()) {
				logger.info("bean初始化完毕，开始启动流程："
						+ contextName);
			}
			// The lookup runs on every refresh event, so a context refreshed more than once calls
			// start again on the same beans.
			Map<String, ProcessorEvent> processors = contextEvent
					.getApplicationContext().getBeansOfType(ProcessorEvent.class);
			for (Map.Entry<String,ProcessorEvent> entry : processors.entrySet()) {
				if (logger.isInfoEnabled()) {
					logger.info("启动:"+contextName+"."+entry.getKey());
				}
				try {
					entry.getValue().start();
				} catch (Exception e) {
					e.printStackTrace();
					// The failure is logged as an error at any level, beside the printed stack trace.
					logger.error("启动:"+contextName+"."+entry.getKey()+"失败。");
					logger.error(e.getMessage());
				}
			}
		} else if (contextEvent instanceof ContextClosedEvent) {
			// 关闭处理流程
			if (logger.isInfoEnabled()) {
				logger.info("停止流程："
						+ contextEvent.getApplicationContext().getDisplayName());
			}
			Map<String, ProcessorEvent> processors = contextEvent
					.getApplicationContext().getBeansOfType(ProcessorEvent.class);
			for (Map.Entry<String,ProcessorEvent> entry : processors.entrySet()) {
				if (logger.isInfoEnabled()) {
					logger.info("停止:"+contextName+"."+entry.getKey());
				}
				try {
					entry.getValue().stop();
				} catch (Exception e) {
					e.printStackTrace();
					logger.error("停止:"+contextName+"."+entry.getKey()+"失败。");
					logger.error(e.getMessage());
				}
			}
		}
	}
}
