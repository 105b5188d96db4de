/*
 * Stand-in for the maker's utility library com.ls.pf.base, which no registry serves:
 * only the members that athena core calls.
 */
package com.ls.pf.base.utils.tools.component.pool;

/**
 * Starts threads on demand up to maxThreadCount and lets idle ones go after a minute.
 */
public class DynamicThreadPool extends ThreadPool {
	public DynamicThreadPool(int maxThreadCount, Class<?> workerClass, Object instance) {
		this(null, maxThreadCount, workerClass, instance);
	}

	public DynamicThreadPool(String poolName, int maxThreadCount, Class<?> workerClass, Object instance) {
		super(poolName, maxThreadCount, workerClass, instance, true);
	}
}
