/*
 * Runs the service-backed processors against an embedded Felix framework that is reset for each
 * test. Each processor is built on a ServiceTrackerProxy over a service interface. The tests cover
 * routing to a named service, broadcasting copies to every service, and a send that consults a
 * status service. They also cover DecoratedProxyProcessor, which takes its delegate from a
 * registered processor or factory and passes on its forward name and lifecycle.
 */
package com.ls.athena.core.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.ProcessorFactory;
import com.ls.athena.core.Recorder;
import com.ls.athena.core.basic.DecoratedServiceProxyMessageProcessor;
import com.ls.athena.core.monitor.DirectMessageContext;
import com.ls.athena.core.multiple.MultiServiceProxyProcessor;
import com.ls.athena.core.single.CommunicationProxyProcessor;

import org.junit.Rule;
import org.junit.Test;

public class ServiceProcessorsTest {
	@Rule
	public final OsgiFramework framework = new OsgiFramework();

	/**
	 * Tracker for the given interface, bound to the framework; each test calls the processor's
	 * start before relying on tracked services.
	 */
	private ServiceTrackerProxy tracker(Class<?> type) {
		ServiceTrackerProxy tracker = new ServiceTrackerProxy(type.getName());
		tracker.setBundleContext(framework.context());
		return tracker;
	}

	/**
	 * Only a RuntimeException counts as the expected failure; a checked exception would fail the
	 * test.
	 */
	private static void assertFails(MessageProcessor processor, MessageContext context) throws Exception {
		try {
			processor.process(context);
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void routesToTheServiceTheMessageNamesThenForwards() throws Exception {
		DecoratedServiceProxyMessageProcessor route = new DecoratedServiceProxyMessageProcessor(tracker(MessageProcessor.class));
		// The target service's name is read from the context property "command".
		route.setServiceNameProperty("command");
		route.setForwardName("next");
		Recorder upper = new Recorder(null);
		framework.register(MessageProcessor.class, upper, "upper", null);
		framework.register(MessageProcessor.class, new Recorder(null), "lower", null);
		route.start();
		MessageContext context = new MessageContext();
		context.setProperty("command", "upper");

		assertEquals("next", route.process(context));
		assertSame(context, upper.contexts.get(0));
		context.setProperty("command", "unknown");
		// A name with no registered service makes process throw.
		assertFails(route, context);
		route.stop();
	}

	@Test
	public void broadcastsACopyToEachServicePastOneThatFails() throws Exception {
		MultiServiceProxyProcessor broadcast = new MultiServiceProxyProcessor(tracker(MessageProcessor.class));
		broadcast.setForwardName("next");
		Recorder first = new Recorder(null);
		Recorder second = new Recorder(null);
		framework.register(MessageProcessor.class, first, "first", null);
		// A service that throws is registered between the two recorders.
		framework.register(MessageProcessor.class, (MessageProcessor) context -> {
			throw new IllegalStateException("failing service");
		}, "failing", null);
		framework.register(MessageProcessor.class, second, "second", null);
		broadcast.start();
		DirectMessageContext context = new DirectMessageContext();
		context.setContent("payload");

		// Broadcast still returns its forward name despite the failing service.
		assertEquals("next", broadcast.process(context));
		for (Recorder service : new Recorder[] {first, second}) {
			MessageContext copy = service.contexts.get(0);
			assertNotSame(context, copy);
			// Each copy keeps the runtime class DirectMessageContext.
			assertSame(DirectMessageContext.class, copy.getClass());
			assertEquals("payload", copy.getContent());
		}
	}

	@Test
	public void sendForwardsUnlessTheStatusServiceLeavesTrue() throws Exception {
		CommunicationProxyProcessor send = new CommunicationProxyProcessor(tracker(MessageProcessor.class));
		send.setForwardName("sent");
		send.start();
		MessageContext context = new MessageContext();
		context.setContent("data");
		// With no status service registered, process throws.
		assertFails(send, context);

		// The status service copies the "busy" property into the content of the context it
		// receives, and the send reads that content back.
		MessageProcessor status = copy -> {
			copy.setContent(copy.getProperty("busy"));
			return null;
		};
		framework.register(MessageProcessor.class, status, null, null);
		context.setProperty("busy", Boolean.FALSE);
		assertEquals("sent", send.process(context));
		context.setProperty("busy", Boolean.TRUE);
		// TRUE makes the send return null; the caller's content stays "data", so the status check
		// worked on a copy.
		assertNull(send.process(context));
		assertEquals("data", context.getContent());
	}

	@Test
	public void delegateGetsItsForwardNameAndIsStartedStoppedAndReplaced() throws Exception {
		DecoratedProxyProcessor delegate = new DecoratedProxyProcessor();
		delegate.setServiceProxy(tracker(MessageProcessor.class));
		delegate.setForwardName("next");
		delegate.start();
		// No delegate is registered yet, so process throws.
		assertFails(delegate, new MessageContext());

		Recorder first = new Recorder("fromFirst");
		framework.register(MessageProcessor.class, first, "impl", null);
		// Registering the delegate service sets the forward name on it and starts it.
		assertEquals("next", first.getForwardName());
		assertEquals(1, first.started);
		// The delegate's own result is returned, not the forward name.
		assertEquals("fromFirst", delegate.process(new MessageContext()));

		Recorder second = new Recorder("fromSecond");
		// A second service under the same name replaces the first, which is stopped.
		framework.register(MessageProcessor.class, second, "impl", null);
		assertEquals(1, first.stopped);
		assertEquals(1, second.started);
		assertEquals("fromSecond", delegate.process(new MessageContext()));
		delegate.stop();
		assertEquals(1, second.stopped);
	}

	@Test
	public void delegateTakesItsProcessorFromAProcessorFactoryService() throws Exception {
		DecoratedProxyProcessor delegate = new DecoratedProxyProcessor();
		delegate.setServiceProxy(tracker(ProcessorFactory.class));
		delegate.setForwardName("next");
		delegate.start();
		Recorder made = new Recorder("fromFactory");
		// The factory lambda returns the recorder, which becomes the delegate.
		ProcessorFactory factory = () -> made;
		framework.register(ProcessorFactory.class, factory, null, null);

		assertEquals("next", made.getForwardName());
		assertEquals("fromFactory", delegate.process(new MessageContext()));
	}
}
