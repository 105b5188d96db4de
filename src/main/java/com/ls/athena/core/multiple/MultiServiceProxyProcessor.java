/*
 * Broadcasts a message to every service the proxy currently holds. Each service gets its own
 * context of the same runtime class, filled by clone from the original.
 */
package com.ls.athena.core.multiple;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.OsgiServiceProxy;
import com.ls.athena.core.proxy.DecoratedServiceMessageProcessor;

import java.util.Collection;

public class MultiServiceProxyProcessor extends DecoratedServiceMessageProcessor{
	public MultiServiceProxyProcessor(OsgiServiceProxy serviceProxy) {
		super(serviceProxy);
	}
	@Override
	protected boolean doCanProcess(MessageContext context) throws Exception {
		OsgiServiceProxy serviceProxy = getServiceProxy();
		if( serviceProxy != null){
			Collection<Object> coll = serviceProxy.getServices();
			for(Object obj : coll){
				try{
					// The context class needs an accessible no-arg constructor. A failure for one
					// service is printed and the loop moves on to the next.
					MessageContext cloneContext = (MessageContext)context.getClass().newInstance();
					cloneContext.clone(context);
					((MessageProcessor)obj).process(cloneContext);
				}catch(Throwable e){
					e.printStackTrace();
				}
			}
		}
		// Returns true even when there is no proxy or no service.
		return true;

	}


}
