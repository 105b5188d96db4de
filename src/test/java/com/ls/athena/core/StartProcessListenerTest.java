package com.ls.athena.core;

import static org.junit.Assert.assertEquals;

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

		context.refresh();
		assertEquals(1, first.started);
		assertEquals(1, second.started);
		assertEquals(0, second.stopped);

		context.close();
		assertEquals(1, first.stopped);
		assertEquals(1, second.stopped);
	}
}
