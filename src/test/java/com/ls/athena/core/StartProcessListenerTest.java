/*
 * Checks, inside a Spring GenericApplicationContext, that StartProcessListener starts each
 * Recorder bean on refresh and stops each on close. A bean whose start or stop throws is logged
 * and does not keep the other bean from running. Errors are caught by a handler on the
 * java.util.logging logger named after ServiceTrackerProxy, keeping only SEVERE records.
 */
package com.ls.athena.core;

import static org.junit.Assert.assertEquals;

import com.ls.athena.core.proxy.ServiceTrackerProxy;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

public class StartProcessListenerTest {

	/** Fails on every start and stop, after counting it. */
	static class Failing extends Recorder {
		Failing() {
			super(null);
		}
		public void start() {
			super.start();
			throw new IllegalStateException("start");
		}
		public void stop() {
			super.stop();
			throw new IllegalStateException("stop");
		}
	}

	@Test
	public void startsEveryProcessorOnRefreshAndStopsThemOnCloseDespiteFailures() {
		Recorder first = new Failing();
		Recorder second = new Recorder(null);
		GenericApplicationContext context = new GenericApplicationContext();
		context.registerBean(StartProcessListener.class);
		context.registerBean("first", Recorder.class, () -> first);
		context.registerBean("second", Recorder.class, () -> second);
		// The listener logs under ServiceTrackerProxy's name, at the default info level.
		List<String> errors = new CopyOnWriteArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				if (record.getLevel() == Level.SEVERE) {
					errors.add(record.getMessage());
				}
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger log = Logger.getLogger(ServiceTrackerProxy.class.getName());
		log.addHandler(handler);
		try {
			context.refresh();
			// Second was started even though first threw, and nothing is stopped before close.
			assertEquals(1, first.started);
			assertEquals(1, second.started);
			assertEquals(0, second.stopped);
			String name = context.getDisplayName();
			// Each failure gives two SEVERE records: one naming the context's display name and the
			// bean, then one carrying the thrown exception's message.
			assertEquals(Arrays.asList("启动:" + name + ".first失败。", "start"), errors);

			context.close();
			assertEquals(1, first.stopped);
			assertEquals(1, second.stopped);
			assertEquals(Arrays.asList("启动:" + name + ".first失败。", "start",
					"停止:" + name + ".first失败。", "stop"), errors);
		} finally {
			// Removed in finally because the logger is global and the handler would otherwise
			// outlive this test.
			log.removeHandler(handler);
		}
	}
}
