/*
 * Starts an embedded Felix framework, registers two MessageProcessor services in it, then builds a
 * Spring XML context whose beans receive that framework's BundleContext. Each program argument
 * becomes a MessageContext with a command property and content, is run through the "chain" bean,
 * and is printed with its new content or error message. Spring is closed before the framework is
 * stopped.
 */
package com.ls.athena.example;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.eclipse.gemini.blueprint.context.support.BundleContextAwareProcessor;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * <b>示例</b> </br>在内嵌的Felix框架中注册业务处理服务，Spring上下文中的流程按消息的command属性路由到对应的服务 </br>
 * Each argument is a message "command:text", for example "upper:hello" or "reverse:hello".
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, "target/example-felix");
		// Felix empties the storage directory the first time the framework is initialised in this
		// run.
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Felix framework = new Felix(config);
		framework.start();
		BundleContext bundleContext = framework.getBundleContext();

		// 调用方自己的业务处理服务
		register(bundleContext, "upper", context -> {
			context.setContent(String.valueOf(context.getContent()).toUpperCase());
			return null;
		});
		register(bundleContext, "reverse", context -> {
			context.setContent(new StringBuilder(String.valueOf(context.getContent())).reverse().toString());
			return null;
		});

		GenericXmlApplicationContext spring = new GenericXmlApplicationContext();
		// Must precede refresh so beans created during refresh are given the BundleContext.
		spring.getBeanFactory().addBeanPostProcessor(new BundleContextAwareProcessor(bundleContext));
		spring.load("classpath:com/ls/athena/example/example.xml");
		spring.refresh();
		MessageProcessor chain = spring.getBean("chain", MessageProcessor.class);
		for (String arg : args) {
			int colon = arg.indexOf(':');
			MessageContext context = new MessageContext();
			// For "upper:hello", colon is 5, giving command "upper" and content "hello"; with no
			// colon, indexOf is -1, so the command is empty and the content is the whole argument.
			context.setProperty("command", arg.substring(0, Math.max(colon, 0)));
			context.setContent(arg.substring(colon + 1));
			// Catching here lets later arguments run after one fails.
			try {
				chain.process(context);
				System.out.println(arg + " -> " + context.getContent());
			} catch (RuntimeException e) {
				System.out.println(arg + " -> error: " + e.getMessage());
			}
		}
		spring.close();
		framework.stop();
		// A timeout of 0 waits until the framework has fully stopped.
		framework.waitForStop(0);
	}

	/**
	 * The name and the type "command" are set as service properties, alongside the
	 * MessageProcessor interface name.
	 */
	private static void register(BundleContext bundleContext, String name, MessageProcessor processor) {
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		properties.put(MessageProcessor.SERVICE_NAME, name);
		properties.put(MessageProcessor.SERVICE_TYPE, "command");
		bundleContext.registerService(MessageProcessor.class.getName(), processor, properties);
	}
}
