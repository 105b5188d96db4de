/*
 * Covers the small UnsettledMessageProcessor subclasses through one helper that sets forward name
 * "next" and calls process. A non-null result means the message was handled and may finish; null
 * means it stays. Idle and finished processors forward, and unsupported does not. Decorated and
 * monitor processors forward only when given an inner processor.
 */
package com.ls.athena.core.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.Recorder;
import com.ls.athena.core.monitor.DirectMessageContext;
import com.ls.athena.core.monitor.Direction;
import com.ls.athena.core.monitor.MonitorMessageProcessor;

import org.junit.Test;

public class BasicProcessorsTest {

	private static String forward(UnsettledMessageProcessor processor, MessageContext context) throws Exception {
		processor.setForwardName("next");
		return processor.process(context);
	}

	@Test
	public void idleAndFinishedForwardUnsupportedHasNoEffect() throws Exception {
		MessageContext context = new MessageContext();
		assertEquals("next", forward(new IdleMessageProcessor(), context));
		assertEquals("next", forward(new FinishedMessageProcessor(), context));
		assertNull(forward(new UnsupportedMessageProcessor(), context));
	}

	@Test
	public void decoratedRunsItsProcessorThenForwardsAndWithoutOneReturnsNull() throws Exception {
		// The inner processor's own result "ignored" is dropped; the decorator returns its forward
		// name instead.
		Recorder inner = new Recorder("ignored");
		MessageContext context = new MessageContext();
		assertEquals("next", forward(new DecoratedMessageProcessor(inner), context));
		assertSame(context, inner.contexts.get(0));
		assertNull(forward(new DecoratedMessageProcessor(null), context));
	}

	@Test
	public void monitorSeesADirectedCopyThenForwardsAndWithoutMonitorReturnsNull() throws Exception {
		Recorder monitor = new Recorder(null);
		MessageContext context = new MessageContext();
		context.setContent("payload");
		context.setProperty("key", "value");

		assertEquals("next", forward(new MonitorMessageProcessor(monitor, Direction.UP), context));
		DirectMessageContext seen = (DirectMessageContext) monitor.contexts.get(0);
		// The monitor receives a new DirectMessageContext carrying the direction, content and
		// properties, not the caller's context.
		assertNotSame(context, seen);
		assertEquals(Direction.UP, seen.getDirection());
		assertEquals("payload", seen.getContent());
		assertEquals("value", seen.getProperty("key"));

		// With a null monitor the processor returns null.
		assertNull(forward(new MonitorMessageProcessor(null, Direction.ERROR), context));
	}
}
