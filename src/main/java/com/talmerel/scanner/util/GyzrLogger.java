package com.talmerel.scanner.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The scanner's logger, backed by java.util.logging: error is SEVERE, warn is WARNING and debug
 * is FINE.
 */
public class GyzrLogger {
	private final Logger logger;

	private GyzrLogger(Logger logger) {
		this.logger = logger;
	}

	public static GyzrLogger getLogger(Class<?> cls) {
		return new GyzrLogger(Logger.getLogger(cls.getName()));
	}

	public void error(String msg) {
		logger.severe(msg);
	}

	public void error(String msg, Exception e) {
		logger.log(Level.SEVERE, msg, e);
	}

	public void warn(String msg) {
		logger.warning(msg);
	}

	public void warn(String msg, Exception e) {
		logger.log(Level.WARNING, msg, e);
	}

	public void debug(String msg) {
		logger.fine(msg);
	}
}
