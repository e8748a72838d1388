/*
 * Sends errors, warnings, the user, extras and breadcrumbs to Sentry through its static API.
 * initializeCrashHandler sets the SDK up and is meant to run before anything is captured. Some
 * interface methods call Sentry directly. Others go through logToSentry, which builds a
 * SentryEvent with a level, a message and optional tags and extras. The Sentry-specific public
 * overloads all reach the five-argument logToSentry, filling a missing message or map with null.
 */
package de.obvitix.mobile.android.spedionapp.util.log;

import android.content.Context;

import de.obvitix.mobile.android.base.util.log.ICrashHandler;

import io.sentry.android.core.SentryAndroid;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.protocol.User;
import io.sentry.protocol.Message;
import io.sentry.IScope;
import io.sentry.SentryLevel;

import java.util.Map;

/**
 * This crash handler is used to log to Sentry IO.
 * It can log messages, exceptions, instantiate an error or warning message and add breadcrumbs
 */
public class SentryCrashHandler implements ICrashHandler {

    public SentryCrashHandler() {}

    @Override
    public void initializeCrashHandler(Context context) {
        try {
            // Session tracking is on, at most 20 breadcrumbs are kept (older ones drop out), and
            // every event is marked with the "release" environment.
            SentryAndroid.init(context, options -> {
            options.setEnableAutoSessionTracking(true);
            options.setMaxBreadcrumbs(20);
            options.setEnvironment("release");
            });

            LogEx.d("Sentry initialized");
        } catch (Exception e) {
            // A failure here is only logged, and the app keeps running without Sentry set up.
            LogEx.e(e);
        }
    }

    private void logToSentry(final String message, final Throwable ex, final SentryLevel sentryLevel, final Map<String, String> tags) {
        // Passes null extras, so only tags are set.
        logToSentry(message, ex, sentryLevel, tags, null);
    }

    /**
     * tags and additional may be null, and then they are skipped. Every entry is set on the scope
     * before the event is built and passed to Sentry.captureEvent.
     */
    private void logToSentry(final String message, final Throwable ex, final SentryLevel sentryLevel, final Map<String, String> tags, final Map<String, String> additional) {
        // Tags and extras are written into the current scope, so they stay on it and are attached
        // to later events as well, not only to this one.
        Sentry.configureScope((IScope scope) -> {
            Message sentryMessage = new Message();

            if (tags != null) {

                for (Map.Entry<String, String> entry : tags.entrySet()) {
                    scope.setTag(entry.getKey(), entry.getValue());
                }
            }

            if (additional != null) {

                for (Map.Entry<String, String> entry : additional.entrySet()) {
                    scope.setExtra(entry.getKey(), entry.getValue());
                }
            }

            SentryEvent evt;

            if (ex != null) {
                // Building the event from the throwable lets Sentry attach the exception and its
                // stack trace. The throwable's message is only the default text.
                evt = new SentryEvent(ex);
                sentryMessage.setMessage(ex.getMessage());
            } else {
                evt = new SentryEvent();
            }

            // When both ex and message are given, sentryMessage.setMessage is called with the exception
            // message first and then with message.
            if (message != null) {
                // A non-null message wins. For example, logException("upload failed", ioEx) gives
                // an ERROR event carrying ioEx with the text "upload failed", while logWarning(ex,
                // tags) keeps ex.getMessage().
                sentryMessage.setMessage(message);
            }

            evt.setMessage(sentryMessage);
            // ERROR for the logException variants, WARNING for the logWarning variants.
            evt.setLevel(sentryLevel);

            Sentry.captureEvent(evt);
        });
    }

    //region Interface Implementation
    @Override
    public void logException(final Throwable ex) {
        // Captured straight from the throwable, without the Message wrapper built in logToSentry.
        // Tags and extras set earlier on the scope still apply.
        Sentry.captureException(ex);
    }

    @Override
    public void logException(final String message, final Throwable ex) {
        logToSentry(message, ex, SentryLevel.ERROR, null);
    }

    @Override
    public void logWarning(final String message) {
        // Like the single-argument logException, this goes straight to Sentry and skips logToSentry.
        Sentry.captureMessage(message, SentryLevel.WARNING);
    }

    @Override
    public void logWarning(final String message, final Throwable ex) {
        logToSentry(message, ex, SentryLevel.WARNING, null);
    }

    @Override
    public void setUser(String id, String username) {
        User user = new User();
        // Sentry attaches this user to every later event until it is set again.
        user.setId(id);
        user.setUsername(username);
        Sentry.setUser(user);
    }

    @Override
    public void setKeyValueAdditional(String key, String value) {
        // Set on the current scope like the extras in logToSentry, so it stays on all later
        // events.
        Sentry.setExtra(key, value);
    }

    @Override
    public void addBreadcrumb(String breadcrumb) {
        // Breadcrumbs accumulate, and only the last 20 are kept because of the option set at init.
        Sentry.addBreadcrumb(breadcrumb);
    }
    //endregion

    //region Sentry specific public methods
    public void logException(final Throwable ex, final Map<String, String> tags) {
        // Passes null extras, and the event text falls back to the exception's message.
        logException(ex, tags, null);
    }

    public void logWarning(final Throwable ex, final Map<String, String> tags) {
        // With no message given, the event text is ex.getMessage().
        logToSentry(null, ex, SentryLevel.WARNING, tags);
    }

    public void logException(final Throwable ex, final Map<String, String> tags, final Map<String, String> additional) {
        logToSentry(null, ex, SentryLevel.ERROR, tags, additional);
    }

    public void logException(final String message, final Throwable ex, final Map<String, String> tags) {
        logException(message, ex, tags, null);
    }

    public void logWarning(final String message, final Map<String, String> tags) {
        logWarning(message, tags, null);
    }

    public void logWarning(final String message, final Map<String, String> tags, final Map<String, String> additional) {
        // With no throwable, the event holds only the message, the WARNING level and any tags and
        // extras.
        logToSentry(message, null, SentryLevel.WARNING, tags, additional);
    }

    public void logException(final String message, final Throwable ex, final Map<String, String> tags, final Map<String, String> additional) {
        logToSentry(message, ex, SentryLevel.ERROR, tags, additional);
    }

    public void logWarning(final String message, final Throwable ex, final Map<String, String> tags) {
        logToSentry(message, ex, SentryLevel.WARNING, tags);
    }
    //endregion
}
