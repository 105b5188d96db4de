/*
 * Tests DefaultChainMessageProcessor. process starts at the default name and follows each returned
 * name until one is null, then returns the chain's own forward name. start hands the chain to
 * chain-aware children and starts every child; stop clears that link and stops them.
 * ExtendChainMessageProcessor adds entries to an existing chain and overrides entries that share a
 * name.
 */
package com.ls.athena.core.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.Recorder;
import com.ls.athena.core.proxy.PoolProxyProcessor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class DefaultChainMessageProcessorTest {

	@Test
	public void runsFromTheDefaultNameUntilNullAndReturnsItsOwnForwardName() throws Exception {
		Recorder first = new Recorder("end");
		Recorder second = new Recorder(null);
		DefaultChainMessageProcessor chain = Recorder.chain(first, second);
		chain.setForwardName("after");
		MessageContext context = new MessageContext();

		// Trace: first returns "end", end returns null, so the walk stops and the chain gives back
		// "after".
		assertEquals("after", chain.process(context));
		assertSame(context, first.contexts.get(0));
		assertSame(context, second.contexts.get(0));

		// Passing a name skips the default, so only end runs again.
		chain.process("end", context);
		assertEquals(1, first.contexts.size());
		assertEquals(2, second.contexts.size());
	}

	@Test
	public void startHandsItselfToChildrenAndStartsThemStopClearsAndStopsThem() throws Exception {
		Recorder end = new Recorder(null);
		PoolProxyProcessor proxy = new PoolProxyProcessor();
		proxy.setForwardName("end");
		DefaultChainMessageProcessor chain = Recorder.chain(proxy, end);

		// Recorder.chain already called start, which set the chain on the proxy.
		assertSame(chain, proxy.getChainProcessor());
		assertEquals(1, end.started);
		chain.process(new MessageContext());
		assertEquals(1, end.contexts.size());

		chain.stop();
		// Stop sets the chain on aware children back to null.
		assertNull(proxy.getChainProcessor());
		assertEquals(1, end.stopped);
	}

	@Test
	public void extendAddsAndReplacesEntries() throws Exception {
		Recorder old = new Recorder(null);
		Map<String, MessageProcessor> map = new LinkedHashMap<String, MessageProcessor>();
		map.put("first", old);
		DefaultChainMessageProcessor chain = new DefaultChainMessageProcessor(map, "first");
		Recorder replaced = new Recorder("added");
		Recorder added = new Recorder(null);
		Map<String, MessageProcessor> extension = new LinkedHashMap<String, MessageProcessor>();
		extension.put("first", replaced);
		extension.put("added", added);

		// The extension is applied by the constructor alone; the returned object is not kept.
		new ExtendChainMessageProcessor(chain, extension);
		chain.process(new MessageContext());

		// The replacing "first" runs instead of old, and its result "added" leads into the new
		// entry.
		assertEquals(0, old.contexts.size());
		assertEquals(1, replaced.contexts.size());
		assertEquals(1, added.contexts.size());
	}

}
