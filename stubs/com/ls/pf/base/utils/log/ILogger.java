/*
 * Stand-in for the maker's utility library com.ls.pf.base, which no registry serves:
 * only the members that athena core calls.
 */
package com.ls.pf.base.utils.log;

/**
 * Logger as athena core calls it.
 */
public interface ILogger {
	boolean isInfoEnabled();
	void info(String message);
	void error(String message);
}
