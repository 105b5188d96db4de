/*
 * Tests PoolProxyProcessor, which continues its chain at its forward name and itself returns null.
 * Built with 0 it runs on the caller's thread; with a pool it runs on threads prefixed by the pool
 * name. It throws when no chain was set.
 */
package com.ls.athena.core.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.Recorder;
import com.ls.athena.core.chain.DefaultChainMessageProcessor;

import org.junit.Test;

public class PoolProxyProcessorTest {

	@Test
	public void goesOnAtItsForwardNameOnTheCallersThreadOnceWithoutThreads() throws Exception {
		Recorder end = new Recorder(null);
		PoolProxyProcessor proxy = new PoolProxyProcessor(0);
		proxy.setForwardName("end");
		Recorder.chain(proxy, end);

		// Returns null because the chain was already continued inside the call.
		assertNull(proxy.process(new MessageContext()));
		assertEquals(1, end.contexts.size());
		assertEquals(Thread.currentThread().getName(), end.threads.get(0));
	}

	@Test
	public void goesOnAtItsForwardNameOnAPoolThread() throws Exception {
		Recorder end = new Recorder(null, 1);
		PoolProxyProcessor proxy = new PoolProxyProcessor(1);
		proxy.setPoolName("proxy");
		proxy.setForwardName("end");
		DefaultChainMessageProcessor chain = Recorder.chain(proxy, end);

		chain.process(new MessageContext());
		end.await();
		assertTrue(end.threads.get(0), end.threads.get(0).startsWith("proxy-"));
		chain.stop();
	}

	@Test
	public void throwsBeforeAChainIsSet() throws Exception {
		try {
			// Built with no arguments and never put in a chain, so it has no chain to continue.
			new PoolProxyProcessor().process(new MessageContext());
			fail();
		} catch (RuntimeException expected) {
		}
	}
}
