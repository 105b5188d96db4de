/*
 * Tests ServiceTrackerProxy against an embedded Felix framework. It keeps services by their name
 * property and reports each set and unset to an owner. For a null name it returns the lone
 * service, and it throws once two are kept. It filters by service type and a name list, and it
 * keeps unregistered services unless removeWhenStop is on.
 */
package com.ls.athena.core.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.Recorder;
import com.ls.athena.core.ServiceChangeAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class ServiceTrackerProxyTest {
	@Rule
	public final OsgiFramework framework = new OsgiFramework();

	/** Owner that records what the tracker tells it. */
	static class Owner implements ServiceChangeAware {
		final List<String> events = new ArrayList<String>();
		public void serviceSet(String serviceName) {
			events.add("set " + serviceName);
		}
		public void serviceUnSet(String serviceName) {
			events.add("unset " + serviceName);
		}
	}

	private final Owner owner = new Owner();

	/**
	 * A null service type does no type filtering: below, a service typed "any" is kept.
	 */
	private ServiceTrackerProxy open(String serviceType, Object owner) {
		ServiceTrackerProxy tracker = new ServiceTrackerProxy(MessageProcessor.class.getName(), serviceType);
		tracker.setOwner(owner);
		tracker.setBundleContext(framework.context());
		tracker.open();
		return tracker;
	}

	private static void assertGetDefaultFails(ServiceTrackerProxy tracker) {
		try {
			tracker.getService(null);
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void tracksServicesByNameAndTellsTheOwner() {
		ServiceTrackerProxy tracker = open(null, owner);
		// Nothing is registered yet, so the default lookup throws.
		assertGetDefaultFails(tracker);
		Recorder a = new Recorder(null);
		framework.register(MessageProcessor.class, a, "a", null);
		// With exactly one service kept, a null name returns it.
		assertSame(a, tracker.getService(null));
		Recorder b = new Recorder(null);
		framework.register(MessageProcessor.class, b, "b", "any");

		assertSame(a, tracker.getService("a"));
		assertSame(b, tracker.getService("b"));
		assertEquals(2, tracker.getServices().size());
		// With two services, a null name throws.
		assertGetDefaultFails(tracker);
		assertEquals(Arrays.asList("set a", "set b"), owner.events);
	}

	@Test
	public void serviceWithoutNameIsTheDefault() {
		ServiceTrackerProxy tracker = open(null, owner);
		Recorder unnamed = new Recorder(null);
		framework.register(MessageProcessor.class, unnamed, null, null);
		assertSame(unnamed, tracker.getService(null));
		// An unnamed service is reported to the owner as "null".
		assertEquals(Arrays.asList("set null"), owner.events);
	}

	@Test
	public void serviceTypeAndFilterServiceNamesNarrowWhatIsKept() {
		ServiceTrackerProxy tracker = new ServiceTrackerProxy(MessageProcessor.class.getName(), "wanted");
		// The filter entry "A" keeps the service named "a" and drops "b".
		tracker.setFilterServiceNames(Arrays.asList("A"));
		tracker.setOwner(owner);
		tracker.setBundleContext(framework.context());
		tracker.open();
		Recorder kept = new Recorder(null);
		framework.register(MessageProcessor.class, kept, "a", "wanted");
		framework.register(MessageProcessor.class, new Recorder(null), "b", "wanted");
		// Name "a" with the wrong type, or with no type, is dropped.
		framework.register(MessageProcessor.class, new Recorder(null), "a", "other");
		framework.register(MessageProcessor.class, new Recorder(null), "a", null);

		assertEquals(1, tracker.getServices().size());
		assertSame(kept, tracker.getService("a"));
		assertEquals(Arrays.asList("set a"), owner.events);
	}

	@Test
	public void replacedServiceIsUnsetThenSetAndRemovedOnlyWithRemoveWhenStop() {
		ServiceTrackerProxy tracker = open(null, owner);
		framework.register(MessageProcessor.class, new Recorder(null), "a", null);
		Recorder replacement = new Recorder(null);
		// without removeWhenStop an unregistered service is kept
		framework.register(MessageProcessor.class, replacement, "a", null).unregister();
		assertSame(replacement, tracker.getService("a"));
		assertEquals(Arrays.asList("set a", "unset a", "set a"), owner.events);

		// With removeWhenStop on, unregistering reports unset and removes the entry.
		tracker.setRemoveWhenStop(true);
		framework.register(MessageProcessor.class, new Recorder(null), "b", null).unregister();
		assertNull(tracker.getService("b"));
		assertEquals(Arrays.asList("set a", "unset a", "set a", "set b", "unset b"), owner.events);
	}

	@Test
	public void openWithoutOwnerTracksNothing() {
		// With no owner, open tracks nothing.
		ServiceTrackerProxy tracker = open(null, null);
		framework.register(MessageProcessor.class, new Recorder(null), "a", null);
		assertTrue(tracker.getServices().isEmpty());
	}
}
