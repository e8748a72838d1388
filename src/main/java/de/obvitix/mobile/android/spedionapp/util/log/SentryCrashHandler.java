package de.obvitix.mobile.android.spedionapp.util.log;

import android.content.Context;

import de.obvitix.mobile.android.base.util.log.ICrashHandler;

import io.sentry.android.core.x1_2;
import io.sentry.j3_2;
import io.sentry.m4_2;
import io.sentry.protocol.a0_2;
import io.sentry.protocol.j_2;
import io.sentry.s0_2;
import io.sentry.w4_2;

import java.util.Map;

/**
 * This crash handler is used to log to Sentry IO.
 * It can log messages, exceptions, instantiate an error or warning message and add breadcrumbs
 */
public class SentryCrashHandler implements ICrashHandler {

    public SentryCrashHandler() {}

    @Override
    public void initializeCrashHandler(Context context) {
        // A failure during setup is logged and not rethrown, so the app keeps running without
        // Sentry.
        try {
            x1_2.f(context, options -> {
            options.setEnableAutoSessionTracking(true);
            // At most 20 breadcrumbs are kept, and the environment is always "release" whatever
            // the build.
            options.setMaxBreadcrumbs(20);
            options.setEnvironment("release");
            });

            LogEx.d("Sentry initialized");
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    private void logToSentry(final String message, final Throwable ex, final w4_2 sentryLevel, final Map<String, String> tags) {
        logToSentry(message, ex, sentryLevel, tags, null);
    }

    /**
     * tags and additional may be null, and then they are skipped. Every entry is set on the scope
     * before the event is built and passed to j3_2.i.
     */
    private void logToSentry(final String message, final Throwable ex, final w4_2 sentryLevel, final Map<String, String> tags, final Map<String, String> additional) {
        j3_2.J((s0_2 scope) -> {
            j_2 sentryMessage = new j_2();

            if (tags != null) {

                for (Map.Entry<String, String> entry : tags.entrySet()) {
                    scope.n(entry.getKey(), entry.getValue());
                }
            }

            if (additional != null) {

                for (Map.Entry<String, String> entry : additional.entrySet()) {
                    scope.a(entry.getKey(), entry.getValue());
                }
            }

            m4_2 evt;

            // Without ex the event carries only message and level.
            if (ex != null) {
                evt = new m4_2(ex);
                sentryMessage.e(ex.getMessage());
            } else {
                evt = new m4_2();
            }

            // When both ex and message are given, sentryMessage.e is called with the exception
            // message first and then with message.
            if (message != null) {
                sentryMessage.e(message);
            }

            evt.A0(sentryMessage);
            evt.z0(sentryLevel);

            j3_2.i(evt);
        });
    }

    //region Interface Implementation
    @Override
    public void logException(final Throwable ex) {
        // This overload bypasses logToSentry, so it adds no tags, no extras and no message object.
        j3_2.k(ex);
    }

    @Override
    public void logException(final String message, final Throwable ex) {
        logToSentry(message, ex, w4_2.ERROR, null);
    }

    @Override
    public void logWarning(final String message) {
        // Like the single-argument logException, this goes straight to j3_2 and skips logToSentry.
        j3_2.m(message, w4_2.WARNING);
    }

    @Override
    public void logWarning(final String message, final Throwable ex) {
        logToSentry(message, ex, w4_2.WARNING, null);
    }

    @Override
    public void setUser(String id, String username) {
        a0_2 user = new a0_2();
        user.t(id);
        user.p(username);
        j3_2.G(user);
    }

    @Override
    public void setKeyValueAdditional(String key, String value) {
        j3_2.F(key, value);
    }

    @Override
    public void addBreadcrumb(String breadcrumb) {
        j3_2.f(breadcrumb);
    }
    //endregion

    //region Sentry specific public methods
    public void logException(final Throwable ex, final Map<String, String> tags) {
        logException(ex, tags, null);
    }

    public void logWarning(final Throwable ex, final Map<String, String> tags) {
        logToSentry(null, ex, w4_2.WARNING, tags);
    }

    /**
     * The message is null here, so only the exception's own message reaches sentryMessage.
     */
    public void logException(final Throwable ex, final Map<String, String> tags, final Map<String, String> additional) {
        logToSentry(null, ex, w4_2.ERROR, tags, additional);
    }

    public void logException(final String message, final Throwable ex, final Map<String, String> tags) {
        logException(message, ex, tags, null);
    }

    public void logWarning(final String message, final Map<String, String> tags) {
        logWarning(message, tags, null);
    }

    /**
     * ex is null, so this builds an event with no exception, only the message.
     */
    public void logWarning(final String message, final Map<String, String> tags, final Map<String, String> additional) {
        logToSentry(message, null, w4_2.WARNING, tags, additional);
    }

    public void logException(final String message, final Throwable ex, final Map<String, String> tags, final Map<String, String> additional) {
        logToSentry(message, ex, w4_2.ERROR, tags, additional);
    }

    public void logWarning(final String message, final Throwable ex, final Map<String, String> tags) {
        logToSentry(message, ex, w4_2.WARNING, tags);
    }
    //endregion
}
