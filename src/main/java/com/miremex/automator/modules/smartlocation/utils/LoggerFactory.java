/*
 * Chooses between two Logger implementations by a flag: one forwards every call to
 * android.util.Log, the other discards it. The active one tags each entry with the calling
 * method's name, read from a stack trace, and runs String.format only when arguments are given.
 */
package com.miremex.automator.modules.smartlocation.utils;

import android.util.Log;

/**
 * Factory class for creating loggers.
 * 
 */
public class LoggerFactory {

	/**
	 * Build logger instance based on whether logging is enabled/disabled.
	 * 
	 * @param isLoggingEnabled
	 *            Flag indicating whether logging is enabled.
	 * @return Instance of logger.
	 */
	public static Logger buildLogger(boolean isLoggingEnabled) {
		// Each call builds a new instance; neither implementation holds state, so callers may keep
		// one or build several.
		return isLoggingEnabled ? new Blabber() : new Sssht();
	}

	// Private inner class implementing basic (active) logger.
	private static class Blabber implements Logger {
		private Blabber() {
		}

		/**
		 * Index 2 works because frame 0 is getTag and frame 1 is the v/d/i/w/e method calling it,
		 * so frame 2 is the code that logged; calling getTag through any extra helper would shift
		 * this and tag the wrong method.
		 */
		private String getTag() {
			// The 3rd element has the info on the caller function
			return new Exception().getStackTrace()[2].getMethodName();
		}

		/**
		 * With no arguments the format is returned untouched, so a message holding a literal
		 * percent sign such as "100%" logs without String.format throwing.
		 */
		private String formatMessage(String format, Object... args) {
			return 0 == args.length ? format : String.format(format, args);
		}

		@Override
		public void v(String format, Object... args) {
			Log.v(getTag(), formatMessage(format, args));
		}

		@Override
		public void v(Throwable t, String format, Object... args) {
			Log.v(getTag(), formatMessage(format, args), t);
		}

		@Override
		public void d(String format, Object... args) {
			Log.d(getTag(), formatMessage(format, args));
		}

		@Override
		public void d(Throwable t, String format, Object... args) {
			Log.d(getTag(), formatMessage(format, args), t);
		}

		@Override
		public void i(String format, Object... args) {
			Log.i(getTag(), formatMessage(format, args));
		}

		@Override
		public void i(Throwable t, String format, Object... args) {
			Log.i(getTag(), formatMessage(format, args), t);
		}

		@Override
		public void w(String format, Object... args) {
			Log.w(getTag(), formatMessage(format, args));
		}

		@Override
		public void w(Throwable t, String format, Object... args) {
			Log.w(getTag(), formatMessage(format, args), t);
		}

		@Override
		public void e(String format, Object... args) {
			Log.e(getTag(), formatMessage(format, args));
		}

		@Override
		public void e(Throwable t, String format, Object... args) {
			Log.e(getTag(), formatMessage(format, args), t);
		}
	}

	// Private inner class implementing no-op logger.
	private static class Sssht implements Logger {
		private Sssht() {
		}

		/**
		 * Every body is empty, so nothing is formatted or written, though callers still evaluate
		 * their arguments.
		 */
		@Override
		public void v(String format, Object... args) {
		}

		@Override
		public void v(Throwable t, String format, Object... args) {
		}

		@Override
		public void d(String format, Object... args) {
		}

		@Override
		public void d(Throwable t, String format, Object... args) {
		}

		@Override
		public void i(String format, Object... args) {
		}

		@Override
		public void i(Throwable t, String format, Object... args) {
		}

		@Override
		public void w(String format, Object... args) {
		}

		@Override
		public void w(Throwable t, String format, Object... args) {
		}

		@Override
		public void e(String format, Object... args) {
		}

		@Override
		public void e(Throwable t, String format, Object... args) {
		}
	}
}
