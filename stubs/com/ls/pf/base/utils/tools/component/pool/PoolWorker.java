/*
 * Stand-in for the maker's utility library com.ls.pf.base, which no registry serves:
 * only the members that athena core calls.
 */
package com.ls.pf.base.utils.tools.component.pool;

/**
 * Work done on a pool thread: each thread has its own worker, given the pool's instance once.
 */
public interface PoolWorker {
	void setInstance(Object instance);
	void run(Object obj);
}
