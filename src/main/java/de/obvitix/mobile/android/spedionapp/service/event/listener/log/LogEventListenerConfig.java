/*
 * XML-bound settings that name the log file for LogEventListener; create passes this object to the
 * new listener, which reads both fields on every write.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.log;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * strict = false lets unknown XML content be skipped instead of causing an error.
 */
@Root(name = "LogEventListenerConfig", strict = false)
public class LogEventListenerConfig implements IEventListenerConfig {

    /**
     * Both attributes are required, so deserialization fails without them.
     */
    @Attribute
    private String dir;
    @Attribute
    private String filename;

    @Override
    public IEventListener create(EventEngineServiceWorker worker) {
        return new LogEventListener(this);
    }

    public String getDir() {
        return dir;
    }

    public String getFilename() {
        return filename;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
