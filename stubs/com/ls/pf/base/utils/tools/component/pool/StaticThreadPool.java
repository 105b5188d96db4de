/*
 * Stand-in for the maker's utility library com.ls.pf.base, which no registry serves:
 * only the members that athena core calls.
 */
package com.ls.pf.base.utils.tools.component.pool;

/**
 * Keeps maxThreadCount threads until it is closed.
 */
public class StaticThreadPool extends ThreadPool {
	public StaticThreadPool(int maxThreadCount, Class<?> workerClass, Object instance) {
		this(null, maxThreadCount, workerClass, instance);
	}

	public StaticThreadPool(String poolName, int maxThreadCount, Class<?> workerClass, Object instance) {
		super(poolName, maxThreadCount, workerClass, instance, false);
	}
}
