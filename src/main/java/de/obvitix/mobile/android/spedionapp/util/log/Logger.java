/*
 * Logging interface with one method pair per level, each with and without a throwable.
 */
package de.obvitix.mobile.android.spedionapp.util.log;

/**
 * Log output used by LogEx: AndroidLogger on the device, ConsoleLogger elsewhere.
 */
public interface Logger {

    /**
     * Levels from e down to v follow the android.util.Log order: error, info, warn, debug,
     * verbose.
     */
    void e(String message);

    void e(String message, Throwable throwable);

    void i(String message);

    void i(String message, Throwable throwable);

    void w(String message);

    void w(String message, Throwable throwable);

    void d(String message);

    void d(String message, Throwable throwable);

    void v(String message);

    void v(String message, Throwable throwable);

    /**
     * "Ultra bad error": an error that must never happen.
     */
    void ube(String message, Throwable throwable);
}
