/*
 * XML-bound settings for LogSendEventListener: the file path to send and the date after which
 * sending stops. create passes the worker's main processing logic so the listener can send
 * messages.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.log;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "LogSendEventListenerConfig", strict = false)
public class LogSendEventListenerConfig implements IEventListenerConfig {

    /**
     * A path string that the listener resolves through FilePathHelper; it is required.
     */
    @Attribute
    private String path;
    /**
     * Kept as text and parsed by the listener on each event; it is required, and a value neither
     * parser accepts stops all sending.
     */
    @Attribute
    private String expirationDate;

    @Override
    public IEventListener create(EventEngineServiceWorker worker) {
        return new LogSendEventListener(this, worker.getMainProcessingLogic());
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getPath() {
        return path;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
