/*
 * Declares a crash-reporting contract for setting user identity and extra key-value context,
 * recording breadcrumbs, and reporting exceptions or warnings, plus initializeCrashHandler, which
 * takes a Context.
 */
package de.obvitix.mobile.android.base.util.log;

import android.content.Context;

public interface ICrashHandler {
    void setUser(String userId, String userMail);

    void setKeyValueAdditional(String key, String value);

    void addBreadcrumb(String text);

    void logException(Throwable throwable);

    void logException(String message, Throwable throwable);

    void logWarning(String message);

    void logWarning(String message, Throwable throwable);

    void initializeCrashHandler(Context c);
}
