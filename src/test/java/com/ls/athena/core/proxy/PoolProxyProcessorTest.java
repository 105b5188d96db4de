package com.ls.athena.core.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.Recorder;
import com.ls.athena.core.chain.DefaultChainMessageProcessor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class PoolProxyProcessorTest {

	private static DefaultChainMessageProcessor chain(PoolProxyProcessor proxy, Recorder end) throws Exception {
		proxy.setForwardName("end");
		Map<String, MessageProcessor> map = new LinkedHashMap<String, MessageProcessor>();
		map.put("proxy", proxy);
		map.put("end", end);
		DefaultChainMessageProcessor chain = new DefaultChainMessageProcessor(map, "proxy");
		chain.start();
		return chain;
	}

	@Test
	public void goesOnAtItsForwardNameOnTheCallersThreadOnceWithoutThreads() throws Exception {
		Recorder end = new Recorder(null);
		PoolProxyProcessor proxy = new PoolProxyProcessor(0);
		chain(proxy, end);

		assertNull(proxy.process(new MessageContext()));
		assertEquals(1, end.contexts.size());
		assertEquals(Thread.currentThread().getName(), end.threads.get(0));
	}

	@Test
	public void goesOnAtItsForwardNameOnAPoolThread() throws Exception {
		Recorder end = new Recorder(null, 1);
		PoolProxyProcessor proxy = new PoolProxyProcessor(1);
		proxy.setPoolName("proxy");
		DefaultChainMessageProcessor chain = chain(proxy, end);

		chain.process(new MessageContext());
		end.await();
		assertTrue(end.threads.get(0), end.threads.get(0).startsWith("proxy-"));
		chain.stop();
	}

	@Test
	public void throwsBeforeAChainIsSet() throws Exception {
		try {
			new PoolProxyProcessor().process(new MessageContext());
			fail();
		} catch (RuntimeException expected) {
		}
	}
}
