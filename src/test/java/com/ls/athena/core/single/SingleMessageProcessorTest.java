/*
 * Tests SingleMessageProcessor, which picks a child by the name held in a configured context
 * property and runs it on the same context. It returns the child's name or, when that is null, its
 * own forward name. Also tests LinkCommunicationProcessor, which forwards unless its status check
 * leaves Boolean.TRUE as the content.
 */
package com.ls.athena.core.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.Recorder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SingleMessageProcessorTest {

	private final Recorder named = new Recorder("fromChild");
	private final Recorder silent = new Recorder(null);
	/**
	 * Field initializers run in order, so named and silent already exist when the map is built.
	 */
	private final SingleMessageProcessor single = single();

	private SingleMessageProcessor single() {
		Map<String, MessageProcessor> map = new LinkedHashMap<String, MessageProcessor>();
		map.put("named", named);
		map.put("silent", silent);
		SingleMessageProcessor single = new SingleMessageProcessor(map);
		single.setSelectProperty("channel");
		single.setForwardName("own");
		return single;
	}

	private static MessageContext select(String name) {
		MessageContext context = new MessageContext();
		context.setProperty("channel", name);
		return context;
	}

	@Test
	public void runsTheSelectedProcessorAndFallsBackToItsOwnForwardName() throws Exception {
		MessageContext context = select("named");
		assertEquals("fromChild", single.process(context));
		assertSame(context, named.contexts.get(0));
		// Silent returns null, so the processor falls back to "own".
		assertEquals("own", single.process(select("silent")));
		assertEquals(1, silent.contexts.size());
	}

	@Test
	public void unknownNameOrMissingPropertyThrows() throws Exception {
		// An unknown name and a missing property both throw.
		for (MessageContext context : new MessageContext[] {select("unknown"), new MessageContext()}) {
			try {
				single.process(context);
				fail();
			} catch (RuntimeException expected) {
			}
		}
		// Neither child saw a message, so the failure happens before any child runs.
		assertEquals(0, named.contexts.size() + silent.contexts.size());
	}

	@Test
	public void startsAndStopsItsChildren() throws Exception {
		// Start and stop reach each child.
		single.start();
		single.stop();
		assertEquals(1, named.started);
		assertEquals(1, silent.stopped);
	}

	@Test
	public void linkForwardsUnlessTheStatusCheckLeavesTrueAndLeavesTheCallersContentAlone() throws Exception {
		LinkCommunicationProcessor link = new LinkCommunicationProcessor();
		link.setForwardName("sent");
		MessageContext context = new MessageContext();
		context.setContent("data");
		// The string "TRUE" is not Boolean.TRUE, so it forwards just like FALSE.
		for (Object status : new Object[] {Boolean.TRUE, Boolean.FALSE, "TRUE"}) {
			link.setProcessor(statusCheck -> {
				statusCheck.setContent(status);
				return null;
			});
			// Only Boolean.TRUE expects null; the status value serves as the assertion message.
			assertEquals(String.valueOf(status), Boolean.TRUE.equals(status) ? null : "sent", link.process(context));
			// The status check runs on a copy, so the caller's content remains "data".
			assertEquals("data", context.getContent());
		}
	}
}
