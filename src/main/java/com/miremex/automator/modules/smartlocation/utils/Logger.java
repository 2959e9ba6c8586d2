/*
 * Declares the logging calls used by the location code: five levels, each with a
 * format-and-arguments call and an overload that also attaches a Throwable, leaving formatting and
 * output to the implementation.
 */
package com.miremex.automator.modules.smartlocation.utils;

/**
 * Interface used for optional logging.
 * 
 */
public interface Logger {
    void v(String format, Object... args);
    void v(Throwable t, String format, Object... args);
    void d(String format, Object... args);
    void d(Throwable t, String format, Object... args);
    void i(String format, Object... args);
    void i(Throwable t, String format, Object... args);
    void w(String format, Object... args);
    void w(Throwable t, String format, Object... args);
    void e(String format, Object... args);
    void e(Throwable t, String format, Object... args);
}
