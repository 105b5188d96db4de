/*
 * Checks that MultipleMessageProcessor hands each child its own copy of the context. A child
 * returning a name continues the chain there, and a child returning null ends its branch. A
 * chain-aware child resumes the chain by itself.
 */
package com.ls.athena.core.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.Recorder;
import com.ls.athena.core.chain.DefaultChainMessageProcessor;
import com.ls.athena.core.proxy.PoolProxyProcessor;

import org.junit.Test;

public class MultipleMessageProcessorTest {

	@Test
	public void eachBranchGoesOnThroughTheChainWithItsOwnCopy() throws Exception {
		// Changes both content and a property on its copy, to show that neither leaks into other
		// branches or the caller.
		MessageProcessor marking = context -> {
			context.setProperty("branch", "marking");
			context.setContent("changed");
			return "end";
		};
		Recorder stopping = new Recorder(null);
		// Chain-aware child: it gets the chain from start and continues at "end" with its copy.
		PoolProxyProcessor aware = new PoolProxyProcessor();
		aware.setForwardName("end");
		MultipleMessageProcessor multiple = new MultipleMessageProcessor();
		multiple.setProcessors(new MessageProcessor[] {marking, stopping, aware});
		Recorder end = new Recorder(null);
		DefaultChainMessageProcessor chain = Recorder.chain(multiple, end);
		MessageContext context = new MessageContext();
		context.setContent("original");

		chain.process(context);

		// marking's copy, then the aware child's copy reach "end"; the stopping branch ends there
		assertEquals(2, end.contexts.size());
		assertEquals("marking", end.contexts.get(0).getProperty("branch"));
		assertEquals("changed", end.contexts.get(0).getContent());
		assertEquals("original", end.contexts.get(1).getContent());
		assertNull(end.contexts.get(1).getProperty("branch"));
		assertNotSame(context, stopping.contexts.get(0));
		// The caller's context is unchanged after all branches.
		assertEquals("original", context.getContent());
		assertNull(context.getProperty("branch"));
	}
}
