/*
 * Base event payload holding an id that defaults to "1", a timeout, an optional measured duration
 * and a lazily created map of extra string values. Identity rests on the id alone: equals and
 * hashCode both use it, so two infos with the same id are interchangeable in sets and maps
 * whatever their other fields hold. Extra values are looked up by name through
 * getValueByXmlAttributeName.
 */
package de.obvitix.mobile.android.spedionapp.service.event.info;

import android.content.Context;

import java.util.HashMap;

public class AbstractEventInfo implements IEventInfo {

    private HashMap<String, String> additionalValues;
    private Long duration;
    private String id = "1";
    private int timeout;

    /**
     * The map is created on first use; adding an existing key overwrites its value.
     */
    public void addAdditionalValue(String key, String value) {
        if (this.additionalValues == null) {
            additionalValues = new HashMap<String, String>();
        }
        additionalValues.put(key, value);
    }

    public void addAdditionalValues(HashMap<String, String> values) {
        if (this.additionalValues == null) {
            additionalValues = new HashMap<String, String>();
        }
        additionalValues.putAll(values);
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other instanceof AbstractEventInfo) {
            AbstractEventInfo that = (AbstractEventInfo) other;
            result = (that.id.equals(this.id));
        }
        return result;
    }

    @Override
    public Object getValueByXmlAttributeName(String name, Context context) {
        if (additionalValues != null) {
            if (additionalValues.containsKey(name)) {
                return additionalValues.get(name);
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : -1;
    }

    @Override
    public void setDurationViaStartTime(Long startTime) {
        // Example: a start time 1500 ms before now stores a duration of 1500.
        long duration = System.currentTimeMillis() - startTime;
        this.setDuration(duration);
    }

    @Override
    public String toString() {
        return "EventInfos(" + getId() + ")";
    }

    public HashMap<String, String> getAdditionalValues() {
        return additionalValues;
    }

    public Long getDuration() {
        return duration;
    }

    public String getId() {
        return this.id;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Stores the given map itself, so later changes to that map show up here.
     */
    public void setAdditionalValues(HashMap<String, String> additionalValues) {
        this.additionalValues = additionalValues;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
