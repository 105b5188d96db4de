/*
 * Runs a named chain of processors on one shared context: starting from a given or default name,
 * it looks up the processor for that name, runs it, and uses the name it returns as the next step.
 * Subclasses supply the name-to-processor lookup and registration, and the bean name is kept for
 * Spring.
 */
package com.ls.athena.core.chain;

import com.ls.athena.core.ForwardNameAwareProcessor;
import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.basic.BasicMessageProcessor;

import org.springframework.beans.factory.BeanNameAware;

public abstract class ChainMessageProcessor extends BasicMessageProcessor implements ForwardNameAwareProcessor,BeanNameAware{
	private String beanName;
	private String defaultName;

	public ChainMessageProcessor(String defaultName) {
		this.defaultName = defaultName;
	}
	protected abstract MessageProcessor doGetProcessor(String name) throws Exception;
	protected abstract void putProcessor(String name,MessageProcessor processor);
	/**
	 * Each name reached must map to a processor, because the lookup result is called directly. A
	 * null name ends the loop, and the result is then this object's own forward name.
	 */
	protected final String doProcess(String name,MessageContext context) throws Exception{
		MessageProcessor p;
		while( name!=null){
			p = doGetProcessor(name);
			name = p.process(context);
		}

		return getForwardName();
	}
	public final String process(MessageContext context) throws Exception {
		// A null default name skips the loop entirely, so only the forward name is returned.
		return doProcess(defaultName, context);
	}
	public final String process(String name,MessageContext context) throws Exception {
		return doProcess(name, context);
	}
	public String getBeanName() {
		return beanName;
	}
	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

}
