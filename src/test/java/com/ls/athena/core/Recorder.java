package com.ls.athena.core;

import static org.junit.Assert.assertTrue;

import com.ls.athena.core.basic.BasicMessageProcessor;
import com.ls.athena.core.chain.DefaultChainMessageProcessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test processor: records each message, the thread it ran on and its starts and stops, and
 * returns a fixed name.
 */
public class Recorder extends BasicMessageProcessor implements ForwardNameAwareProcessor {
	/**
	 * Copy-on-write lists because pool threads add entries while the test thread reads them.
	 */
	public final List<MessageContext> contexts = new CopyOnWriteArrayList<MessageContext>();
	public final List<String> threads = new CopyOnWriteArrayList<String>();
	/**
	 * Volatile so the test thread sees counts written from framework or pool threads.
	 */
	public volatile int started, stopped;
	private final String result;
	private final CountDownLatch latch;

	public Recorder(String result) {
		this(result, 0);
	}

	public Recorder(String result, int expected) {
		this.result = result;
		// With expected 0, await returns at once; counts past zero are ignored.
		this.latch = new CountDownLatch(expected);
	}

	public String process(MessageContext context) throws Exception {
		contexts.add(context);
		threads.add(Thread.currentThread().getName());
		// Counted down after recording, so once await returns both lists hold at least the
		// expected entries.
		latch.countDown();
		return result;
	}

	public void start() {
		started++;
	}

	public void stop() {
		stopped++;
	}

	/** Waits for the expected number of messages. */
	public void await() throws InterruptedException {
		// Fails after 10 seconds instead of hanging the build.
		assertTrue("messages did not arrive", latch.await(10, TimeUnit.SECONDS));
	}

	/** A started chain: first at "first", then end at "end". */
	public static DefaultChainMessageProcessor chain(MessageProcessor first, Recorder end) throws Exception {
		// "first" is the default name the chain starts at; the processor there decides whether
		// "end" runs.
		Map<String, MessageProcessor> map = new LinkedHashMap<String, MessageProcessor>();
		map.put("first", first);
		map.put("end", end);
		DefaultChainMessageProcessor chain = new DefaultChainMessageProcessor(map, "first");
		// Started here so chain-aware children already hold the chain and the others are started
		// before any message is sent.
		chain.start();
		return chain;
	}
}
