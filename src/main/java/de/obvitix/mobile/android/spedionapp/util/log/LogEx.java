/*
 * Static entry point that forwards every call to the Logger held in Log. The two-argument methods
 * append " - " and the throwable's message before passing the throwable on, so they need a
 * non-null throwable.
 */
package de.obvitix.mobile.android.spedionapp.util.log;

/**
 * Custom Log Library to achieve the following:
 *  - disable verbose logging for production exe
 */
public class LogEx {

    public static final boolean ENABLE_VERBOSE_LOGGING = false;
    public static final boolean ENABLE_ERROR_LOG_FILE_WRITING = true;

    /**
     * Defaults to an AndroidLogger with error-file writing on. It is public and non-final, so it
     * can be reassigned, for example to a ConsoleLogger, and every later call goes there.
     */
    public static Logger Log = new AndroidLogger(ENABLE_ERROR_LOG_FILE_WRITING);

    public static void e(String message) {
        Log.e(message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(message + " - " + throwable.getMessage(), throwable);
    }

    public static void e(Throwable throwable) {
        // The text is the throwable's own message, which is null for exceptions created without
        // one.
        Log.e(throwable.getMessage(), throwable);
    }

    public static void i(String message) {
        Log.i(message);
    }

    public static void i(String message, Throwable throwable){
        Log.i(message + " - " + throwable.getMessage(), throwable);
    }

    public static void ube(String message, Throwable error) {
        Log.ube(message  + " - " + error.getMessage(), error);
    }

    public static void w(String message) {
        Log.w(message);
    }

    public static void w(String message, Throwable throwable) {
        Log.w(message + " - " + throwable.getMessage(), throwable);
    }

    public static void d(String message) {
        Log.d(message);
    }

    public static void d(String message, Throwable throwable) {
        Log.d(message + " - " + throwable.getMessage(), throwable);
    }

    //VERBOSE
    public static void v(String message) {
        // ENABLE_VERBOSE_LOGGING is a constant false, so both v methods do nothing.
        if(ENABLE_VERBOSE_LOGGING) {
            Log.v(message);
        }
    }
    public static void v(String message, Throwable throwable) {
        if(ENABLE_VERBOSE_LOGGING) {
            Log.v(message  + " - " + throwable.getMessage(), throwable);
        }
    }
}
