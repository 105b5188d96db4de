/*
 * Checks SplittedMessageProcessor as the first step of a two-step chain. Array content is sent
 * element by element, each in its own context copy, to the forward name. Non-array content goes on
 * whole, and the pooled variant sends the elements on threads named after its pool.
 */
package com.ls.athena.core.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.Recorder;
import com.ls.athena.core.chain.DefaultChainMessageProcessor;

import org.junit.Test;

public class SplittedMessageProcessorTest {

	@Test
	public void sendsEachElementAsItsOwnCopyThenWholeContentAndNothingForAnEmptyArray() throws Exception {
		Recorder end = new Recorder(null);
		SplittedMessageProcessor split = new SplittedMessageProcessor();
		split.setForwardName("end");
		DefaultChainMessageProcessor chain = Recorder.chain(split, end);
		MessageContext context = new MessageContext();
		Object[] elements = {"a", "b"};
		context.setContent(elements);

		// Splitting returns null, so the caller's message stays; the copies were already sent
		// through the chain to end.
		assertNull(split.process(context));
		assertEquals(2, end.contexts.size());
		assertEquals("a", end.contexts.get(0).getContent());
		assertEquals("b", end.contexts.get(1).getContent());
		assertNotSame(context, end.contexts.get(0));
		// The caller's context still holds the original array.
		assertSame(elements, context.getContent());

		context.setContent("whole");
		chain.process(context);
		// Non-array content forwards the same context object, as the third entry.
		assertSame(context, end.contexts.get(2));

		context.setContent(new Object[0]);
		chain.process(context);
		// An empty array sends nothing, so the count stays at three.
		assertEquals(3, end.contexts.size());
	}

	@Test
	public void sendsElementsOnPoolThreads() throws Exception {
		Recorder end = new Recorder(null, 3);
		SplittedMessageProcessor split = new SplittedMessageProcessor(2, "split");
		split.setForwardName("end");
		DefaultChainMessageProcessor chain = Recorder.chain(split, end);
		MessageContext context = new MessageContext();
		context.setContent(new Object[] {"a", "b", "c"});

		chain.process(context);
		// Waits for all three elements before reading thread names.
		end.await();
		for (String thread : end.threads) {
			assertTrue(thread, thread.startsWith("split-"));
		}
		assertEquals(3, end.contexts.size());
		chain.stop();
	}
}
