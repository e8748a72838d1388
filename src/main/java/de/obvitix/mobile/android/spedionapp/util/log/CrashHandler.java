/*
 * Lazily creates and hands out one shared SentryCrashHandler, using double-checked locking on the
 * class object.
 */
package de.obvitix.mobile.android.spedionapp.util.log;

/**
 * Singleton
 */
public class CrashHandler {

    /**
     * volatile ensures a thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile SentryCrashHandler crashHandler = null;

    private CrashHandler() {
    }

    public static SentryCrashHandler getInstance() {
        if (crashHandler == null) {
            synchronized (CrashHandler.class) {
                if (crashHandler == null) {
                    crashHandler = new SentryCrashHandler();
                }
            }
        }

        return crashHandler;
    }
}
