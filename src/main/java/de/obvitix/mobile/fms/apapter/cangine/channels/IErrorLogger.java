/*
 * Reports problems either as a text description or as a thrown exception.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

public interface IErrorLogger {
    public void logError(String errorDescription);
    public void logCriticalError(Throwable exception);
}
