/*
 * Base for processors holding an OSGi service proxy fixed at construction. It registers itself as
 * the proxy's owner, opens the proxy on start and closes it on stop.
 */
package com.ls.athena.core.proxy;

import com.ls.athena.core.OsgiServiceProxy;
import com.ls.athena.core.basic.UnsettledMessageProcessor;

public abstract class DecoratedServiceMessageProcessor extends UnsettledMessageProcessor {
	private OsgiServiceProxy serviceProxy = null;
	public DecoratedServiceMessageProcessor(OsgiServiceProxy serviceProxy) {
		this.serviceProxy = serviceProxy;
		this.serviceProxy.setOwner(this);
	}

	public OsgiServiceProxy getServiceProxy() {
		return serviceProxy;
	}
	@Override
	public void start() throws Exception {
		serviceProxy.open();
	}
	@Override
	public void stop() throws Exception {
		serviceProxy.close();
	}

}
