/*
 * Stand-in for the maker's utility library com.ls.pf.base, which no registry serves:
 * only the members that athena core calls.
 */
package com.ls.pf.base.utils.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands loggers on to java.util.logging.
 */
public final class LoggerHelper {
	private LoggerHelper() {
	}

	public static ILogger getLogger(Class<?> clazz) {
		final Logger logger = Logger.getLogger(clazz.getName());
		return new ILogger() {
			public boolean isInfoEnabled() {
				return logger.isLoggable(Level.INFO);
			}
			public void info(String message) {
				logger.info(message);
			}
			public void error(String message) {
				logger.severe(message);
			}
		};
	}
}
