/*
 * Stand-in for the maker's utility library com.ls.pf.base, which no registry serves:
 * only the members that athena core calls, handing on to java.util.concurrent.
 */
package com.ls.pf.base.utils.tools.component.pool;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Queues work for up to maxThreadCount threads; each thread runs it on its own worker, made
 * from the worker class and given the instance.
 */
public abstract class ThreadPool {
	private final ThreadPoolExecutor executor;
	private final ThreadLocal<PoolWorker> worker;

	ThreadPool(String poolName, int maxThreadCount, final Class<?> workerClass, final Object instance, boolean dynamic) {
		executor = new ThreadPoolExecutor(maxThreadCount, maxThreadCount, 60, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), threadFactory(poolName));
		worker = ThreadLocal.withInitial(() -> {
			try {
				PoolWorker w = (PoolWorker) workerClass.getDeclaredConstructor().newInstance();
				w.setInstance(instance);
				return w;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot make worker " + workerClass, e);
			}
		});
		if (dynamic) {
			executor.allowCoreThreadTimeOut(true);
		} else {
			executor.prestartAllCoreThreads();
		}
	}

	private static ThreadFactory threadFactory(final String poolName) {
		if (poolName == null) {
			return Executors.defaultThreadFactory();
		}
		final AtomicInteger count = new AtomicInteger();
		return r -> new Thread(r, poolName + "-" + count.incrementAndGet());
	}

	/**
	 * Queues obj and returns at once; a pool thread hands it to its worker's run.
	 */
	public void performWork(final Object obj) {
		executor.execute(() -> worker.get().run(obj));
	}

	/**
	 * Lets queued work finish, then ends the threads.
	 */
	public void close() {
		executor.shutdown();
	}
}
