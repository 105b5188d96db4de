/*
 * Forwards messages to a single processor obtained from an OSGi service proxy and follows that
 * service's arrival and departure. Because this object registers as the proxy's owner, the proxy's
 * serviceSet and serviceUnSet callbacks drive the processor's lifecycle. On set, the processor
 * gets this object's forward name and is started; on unset, it is stopped and the cached reference
 * is dropped. start only opens the proxy, while stop stops any resolved processor and then closes
 * the proxy.
 */
package com.ls.athena.core.proxy;

import com.ls.athena.core.ForwardNameAwareProcessor;
import com.ls.athena.core.MessageContext;
import com.ls.athena.core.OsgiServiceProxy;
import com.ls.athena.core.ProcessorFactory;
import com.ls.athena.core.ServiceChangeAware;
import com.ls.athena.core.basic.BasicMessageProcessor;

public class DecoratedProxyProcessor extends BasicMessageProcessor implements ServiceChangeAware {
	private OsgiServiceProxy serviceProxy = null;
	private volatile ForwardNameAwareProcessor processor = null;

	public OsgiServiceProxy getServiceProxy() {
		return serviceProxy;
	}

	public void setServiceProxy(OsgiServiceProxy serviceProxy) {
		this.serviceProxy = serviceProxy;
		this.serviceProxy.setOwner(this);
	}

	/**
	 * Double-checked lazy resolve under the proxy's lock. A ProcessorFactory service is asked for
	 * its processor; any other service is cast directly. With ServiceTrackerProxy,
	 * getService(null) throws unless exactly one service is stored.
	 */
	protected ForwardNameAwareProcessor getProcessor(){
		if( processor == null){
			synchronized(serviceProxy){
				if( processor == null){
					Object obj = serviceProxy.getService(null);
					if( obj instanceof ProcessorFactory){
						processor = (ForwardNameAwareProcessor)((ProcessorFactory)obj).getProcessor();
					}else{
						processor = (ForwardNameAwareProcessor)obj;
					}
				}
			}
		}
		return processor;
	}

	protected void onProcessorSet(){
		getProcessor().setForwardName(getForwardName());
	}

	protected void onProcessorUnset(){
		// Clears the cache under the lookup's lock, so the next call resolves the service again.
		synchronized(serviceProxy){
			processor = null;
		}
	}

	public String process(MessageContext context) throws Exception {
		ForwardNameAwareProcessor processor = getProcessor();
		if( processor != null){
			return processor.process(context);
		}else{
			// Reached when the service resolves to null; the RuntimeException carries no cause.
			throw new RuntimeException("需要使用的服务没有注册，或者没有启动!");
		}
	}

	@Override
	public final void start() throws Exception {
		serviceProxy.open();
	}

	@Override
	public final void stop() throws Exception {
		// Any error from resolving or stopping the processor is ignored, so closing the proxy
		// still runs.
		ForwardNameAwareProcessor processor = null;
		try{
			processor = getProcessor();
			if( processor!=null){
				processor.stop();
			}
		}catch(Exception e){
		}
		serviceProxy.close();
	}

	@Override
	public final void serviceSet(String name) {
		ForwardNameAwareProcessor processor = getProcessor();
		try {
			onProcessorSet();
			processor.start();
		} catch (Exception e) {
			throw new RuntimeException("启动失败!",e);
		}
	}
	
	@Override
	public final void serviceUnSet(String name) {
		ForwardNameAwareProcessor processor = getProcessor();
		try {
			processor.stop();
			onProcessorUnset();
		} catch (Exception e) {
			throw new RuntimeException("关闭失败!",e);
		}
	}

}
