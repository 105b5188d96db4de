package com.ls.athena.core.proxy;

import com.ls.athena.core.MessageProcessor;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.junit.rules.ExternalResource;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;

/**
 * Test helper: an embedded Felix framework, its storage under target/, started before each test
 * and stopped after it; services are registered on its system bundle, as a bundle would.
 */
public class OsgiFramework extends ExternalResource {
	private Felix felix;

	protected void before() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		// Storage is kept under target/ so the build's clean removes it.
		config.put(Constants.FRAMEWORK_STORAGE, "target/felix-test");
		// Cleared on first init so bundles cached by an earlier run do not carry over.
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		felix = new Felix(config);
		felix.start();
	}

	protected void after() {
		try {
			felix.stop();
			// Waits up to 10,000 ms, so the next test's framework, on the same storage, starts
			// only after this one has stopped.
			felix.waitForStop(10000);
		} catch (Exception e) {
			// after() may not throw checked exceptions, so the failure is wrapped.
			throw new IllegalStateException(e);
		}
	}

	public BundleContext context() {
		return felix.getBundleContext();
	}

	/** Registers service under the interface, with the serviceName and serviceType that are not null. */
	public ServiceRegistration<?> register(Class<?> type, Object service, String serviceName, String serviceType) {
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		// Absent rather than null when not given, so trackers see an unnamed or untyped service.
		if (serviceName != null) {
			properties.put(MessageProcessor.SERVICE_NAME, serviceName);
		}
		if (serviceType != null) {
			properties.put(MessageProcessor.SERVICE_TYPE, serviceType);
		}
		// Registered under the interface name, as trackers built from the same class name look it
		// up.
		return context().registerService(type.getName(), service, properties);
	}
}
