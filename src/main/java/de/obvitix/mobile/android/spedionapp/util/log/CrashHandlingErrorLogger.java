/*
 * Adapts IErrorLogger to this app's logging. Critical errors go to the log by message and to
 * Sentry as an exception, while plain errors go only to the log.
 */
package de.obvitix.mobile.android.spedionapp.util.log;

import de.obvitix.mobile.fms.apapter.cangine.channels.IErrorLogger;

public class CrashHandlingErrorLogger implements IErrorLogger {

    @Override
    public void logCriticalError(Throwable cause) {
        // cause must be non-null, since its message is read before Sentry sees it.
        LogEx.e(cause.getMessage());
        CrashHandler.getInstance().logException(cause);
    }

    @Override
    public void logError(String message) {
        LogEx.e(message);
    }
}
