/*
 * Acts as the Application base that the apps extend. onCreate stores the application context in a
 * static field, then asks the subclass for its crash handler and keeps it for getCrashHandler.
 * Both stay null until onCreate has run.
 */
package de.obvitix.mobile.android.base;

import android.app.Application;
import android.content.Context;

import de.obvitix.mobile.android.base.util.log.ICrashHandler;

/**
 * Base Application of the apps: keeps the application context for code that has none at hand and
 * sets up crash reporting, which the app supplies through initCrashHandling.
 */
public abstract class ObvitixApplication extends Application {

    private static Context appContext;

    private ICrashHandler crashHandler;

    /** The application context once onCreate has run; null before. */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before initCrashHandling runs, so a subclass can already use getAppContext there.
        appContext = getApplicationContext();
        crashHandler = initCrashHandling();
    }

    /** Sets up crash reporting for this app and returns the handler it uses. */
    protected abstract ICrashHandler initCrashHandling();

    protected ICrashHandler getCrashHandler() {
        // Null before onCreate, or when initCrashHandling returned null.
        return crashHandler;
    }
}
