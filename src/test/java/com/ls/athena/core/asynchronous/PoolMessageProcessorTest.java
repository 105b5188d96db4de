/*
 * Exercises PoolMessageProcessor, which returns its forward name at once while its wrapped
 * processor runs on threads named after the pool. A subclass can override getProcessor to send
 * each message to a processor it chooses.
 */
package com.ls.athena.core.asynchronous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.Recorder;

import org.junit.Test;

public class PoolMessageProcessorTest {

	@Test
	public void runsItsProcessorOnNamedStaticAndDynamicPoolsAndStopsIt() throws Exception {
		// The same checks run once with the last constructor flag off and once with it on.
		for (boolean dynamic : new boolean[] {false, true}) {
			Recorder processor = new Recorder(null, 3);
			PoolMessageProcessor pool = new PoolMessageProcessor(processor, 0, 2, dynamic);
			pool.setPoolName("worker");
			pool.setForwardName("next");
			pool.start();
			for (int i = 0; i < 3; i++) {
				assertEquals("next", pool.process(new MessageContext()));
			}
			// The recorder's latch expects three calls, so thread names are read only after every
			// task has run.
			processor.await();
			for (String thread : processor.threads) {
				assertTrue(thread, thread.startsWith("worker-"));
			}
			pool.stop();
			// The pool's start and stop each reach the wrapped processor exactly once.
			assertEquals(1, processor.started);
			assertEquals(1, processor.stopped);
		}
	}

	@Test
	public void subclassChoosingAnotherProcessorSendsItThatContext() throws Exception {
		final Recorder fixed = new Recorder(null, 1);
		final Recorder chosen = new Recorder(null, 1);
		PoolMessageProcessor pool = new PoolMessageProcessor(fixed, 1) {
			protected MessageProcessor getProcessor(MessageContext context) {
				return "chosen".equals(context.getContent()) ? chosen : fixed;
			}
		};
		MessageContext chosenContext = new MessageContext();
		chosenContext.setContent("chosen");
		MessageContext fixedContext = new MessageContext();

		pool.process(chosenContext);
		pool.process(fixedContext);
		chosen.await();
		fixed.await();
		// assertSame shows the chosen processor gets the very context passed in, not a copy.
		assertSame(chosenContext, chosen.contexts.get(0));
		assertSame(fixedContext, fixed.contexts.get(0));
		pool.stop();
	}
}
