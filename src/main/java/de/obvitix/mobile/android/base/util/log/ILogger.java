/*
 * Declares a single-method sink that accepts one log message string.
 */
package de.obvitix.mobile.android.base.util.log;

public interface ILogger {
    void log(String message);
}
