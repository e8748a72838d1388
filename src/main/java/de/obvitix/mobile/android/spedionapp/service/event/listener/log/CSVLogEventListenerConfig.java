/*
 * XML-bound settings for the CSV event log: target directory and file name, header spacing, size
 * limit, and one flag per event kind. Simple XML fills the fields, and create hands this object to
 * a new CSVLogEventListener, which reads the settings again on every event.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.log;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple XML skip unknown attributes and elements instead of failing.
 */
@Root(name = "CSVLogEventListenerConfig", strict = false)
public class CSVLogEventListenerConfig implements IEventListenerConfig {

    /**
     * Together with filename, a required attribute; a document without it fails to deserialize.
     */
    @Attribute
    private String dir;
    @Attribute
    private String filename;
    /**
     * Rows between repeated headers; null turns headers off.
     */
    @Attribute(required = false)
    private Integer headerIntervall = 100;
    /**
     * The four flags are public and are read directly by the listener; each defaults to true when
     * the attribute is absent.
     */
    @Attribute(required = false)
    public boolean writeLogOnUpdate = true;
    @Attribute(required = false)
    public boolean writeLogOnTimeout = true;
    @Attribute(required = false)
    public boolean writeLogOnStart = true;
    @Attribute(required = false)
    public boolean writeLogOnEnd = true;

    /**
     * Multiplied by 1024 and divided by 10 before it is passed to the file writer.
     */
    @Attribute(required = false)
    private Integer maxFileSizeInKB = 256;

    /**
     * The worker is not used; the listener needs only this configuration.
     */
    @Override
    public IEventListener create(EventEngineServiceWorker worker) {
        return new CSVLogEventListener(this);
    }

    public String getDir() {
        return dir;
    }

    public String getFilename() {
        return filename;
    }

    public Integer getHeaderIntervall() {
        return headerIntervall;
    }

    public Integer getMaxFileSizeInKB() {
        return maxFileSizeInKB;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setHeaderIntervall(Integer headerIntervall) {
        this.headerIntervall = headerIntervall;
    }

    public void setMaxFileSizeInKB(Integer maxFileSizeInKB) {
        this.maxFileSizeInKB = maxFileSizeInKB;
    }
}
