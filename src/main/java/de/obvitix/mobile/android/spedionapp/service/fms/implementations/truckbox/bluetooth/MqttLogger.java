/*
 * Adapts the Paho MQTT client's Logger interface. Every level-specific method funnels into log for
 * CONFIG, INFO, WARNING and SEVERE, or into trace for FINE, FINER and FINEST, passing null for
 * whatever inserts or throwable that overload lacks. Both entry points translate the Paho level to
 * a java.util.logging Level and hand the message to logToAndroidLogcat, together with the message
 * catalog for that path. The catalogs stay null until initialise supplies a bundle. isLoggable
 * accepts every level, so no level is filtered out here.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;

import org.eclipse.paho.client.mqttv3.logging.Logger;

public class MqttLogger implements Logger {

    /**
     * Set by initialise and replaced by setResourceName.
     */
    private String resourceName = null;
    private String loggerName = null;
    private ResourceBundle logMessageCatalog = null; // message strings to be logged are looked up in this "catalog"
    private ResourceBundle traceMessageCatalog = null; // resource text strings to be traced are looked up in this "catalog"

    @Override
    public void config(String sourceClass, String sourceMethod, String message) {
        log(CONFIG, sourceClass, sourceMethod, message, (Object[]) null,
                (Throwable) null);
    }

    @Override
    public void fine(String sourceClass, String sourceMethod, String message) {
        trace(FINE, sourceClass, sourceMethod, message, (Object[]) null,
                (Throwable) null);
    }

    @Override
    public void finer(String sourceClass, String sourceMethod, String message) {
        trace(FINER, sourceClass, sourceMethod, message, (Object[]) null,
                (Throwable) null);
    }

    @Override
    public void finest(String sourceClass, String sourceMethod, String message) {
        trace(FINEST, sourceClass, sourceMethod, message, (Object[]) null,
                (Throwable) null);
    }

    @Override
    public void info(String sourceClass, String sourceMethod, String message) {
        log(INFO, sourceClass, sourceMethod, message, (Object[]) null,
                (Throwable) null);
    }

    @Override
    public void log(int level, String sourceClass, String sourceMethod, String message, Object[] inserts, Throwable thrown) {
        Level julLevel = mapJULLevel(level); // map from the JSR47 spec to JUL level equivalent
        logToAndroidLogcat(julLevel, sourceClass, sourceMethod, logMessageCatalog, message, inserts, thrown);
    }

    @Override
    public void severe(String sourceClass, String sourceMethod, String message) {
        log(SEVERE, sourceClass, sourceMethod, message, (Object[]) null,
                (Throwable) null);
    }

    @Override
    public void trace(int level, String sourceClass, String sourceMethod, String message, Object[] inserts, Throwable thrown) {
        Level julLevel = mapJULLevel(level); // map from the JSR47 spec to JUL level equivalent
        logToAndroidLogcat(julLevel, sourceClass, sourceMethod, traceMessageCatalog, message, inserts, thrown);

    }

    @Override
    public void warning(String sourceClass, String sourceMethod, String message) {
        log(WARNING, sourceClass, sourceMethod, message, (Object[]) null,
                (Throwable) null);
    }

    @Override
    public void config(String sourceClass, String sourceMethod, String message, Object[] inserts) {
        log(CONFIG, sourceClass, sourceMethod, message, inserts, (Throwable) null);
    }

    @Override
    public void fine(String sourceClass, String sourceMethod, String message, Object[] inserts) {
        trace(FINE, sourceClass, sourceMethod, message, inserts, (Throwable) null);
    }

    @Override
    public void finer(String sourceClass, String sourceMethod, String message, Object[] inserts) {
        trace(FINER, sourceClass, sourceMethod, message, inserts, (Throwable) null);
    }

    @Override
    public void finest(String sourceClass, String sourceMethod, String message, Object[] inserts) {
        trace(FINEST, sourceClass, sourceMethod, message, inserts, (Throwable) null);
    }

    @Override
    public void info(String sourceClass, String sourceMethod, String message, Object[] inserts) {
        log(INFO, sourceClass, sourceMethod, message, inserts, (Throwable) null);
    }

    @Override
    public void severe(String sourceClass, String sourceMethod, String message, Object[] inserts) {
        log(SEVERE, sourceClass, sourceMethod, message, inserts, (Throwable) null);
    }

    @Override
    public void warning(String sourceClass, String sourceMethod, String message, Object[] inserts) {
        log(WARNING, sourceClass, sourceMethod, message, inserts, (Throwable) null);
    }

    @Override
    public void config(String sourceClass, String sourceMethod, String message, Object[] inserts, Throwable thrown) {
        log(CONFIG, sourceClass, sourceMethod, message, inserts, thrown);
    }

    @Override
    public void fine(String sourceClass, String sourceMethod, String message, Object[] inserts, Throwable thrown) {
        trace(FINE, sourceClass, sourceMethod, message, inserts, thrown);
    }

    @Override
    public void finer(String sourceClass, String sourceMethod, String message, Object[] inserts, Throwable thrown) {
        trace(FINER, sourceClass, sourceMethod, message, inserts, thrown);
    }

    @Override
    public void finest(String sourceClass, String sourceMethod, String message, Object[] inserts, Throwable thrown) {
        trace(FINEST, sourceClass, sourceMethod, message, inserts, thrown);
    }

    @Override
    public void info(String sourceClass, String sourceMethod, String message, Object[] inserts, Throwable thrown) {
        log(INFO, sourceClass, sourceMethod, message, inserts, thrown);
    }

    @Override
    public void severe(String sourceClass, String sourceMethod, String message, Object[] inserts, Throwable thrown) {
        log(SEVERE, sourceClass, sourceMethod, message, inserts, thrown);
    }

    @Override
    public void warning(String sourceClass, String sourceMethod, String message, Object[] inserts, Throwable thrown) {
        log(WARNING, sourceClass, sourceMethod, message, inserts, thrown);
    }

    @Override
    public void dumpTrace() {
        // not implemented
    }

    @Override
    public String formatMessage(String msg, Object[] inserts) {
        return null;
    }

    @Override
    public void initialise(ResourceBundle resourceBundle, String loggerName, String resourceName) {
        logMessageCatalog = resourceBundle;
        traceMessageCatalog = resourceBundle;
        this.resourceName = resourceName;
        this.loggerName = loggerName;
    }

    @Override
    public boolean isLoggable(int level) {
        return true;
    }

    @Override
    public void setResourceName(String logContext) {
        resourceName = logContext;
    }

    // map between JSR47 levels and Java package logging levels
    private Level mapJULLevel(int JSR47Level) {
        Level jul = null;
        switch (JSR47Level) {
            case SEVERE:
                jul = Level.SEVERE;
                break;
            case Logger.WARNING:
                jul = Level.WARNING;
                break;
            case Logger.INFO:
                jul = Level.INFO;
                break;
            case Logger.CONFIG:
                jul = Level.CONFIG;
                break;
            case Logger.FINE:
                jul = Level.FINE;
                break;
            case Logger.FINER:
                jul = Level.FINER;
                break;
            case Logger.FINEST:
                jul = Level.FINEST;
                break;
        }
        return jul;
    }

    private String getResourceMessage(ResourceBundle messageCatalog,
                                      String key) {
        String message = key;
        try {
            message = messageCatalog.getString(key);
        } catch (MissingResourceException e) {
        }
        return message;
    }

    private void logToAndroidLogcat(Level level, String sourceClass, String sourceMethod, ResourceBundle messageCatalog, String message, Object[] inserts, Throwable thrown) {
    }
}
