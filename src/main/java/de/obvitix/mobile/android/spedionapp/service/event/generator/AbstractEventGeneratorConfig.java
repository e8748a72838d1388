/*
 * Holds the settings shared by the event generator configs, read from XML attributes by Simple
 * XML: an on/off flag, a numeric id, start delay, stop delay, repeat interval, timeout and a
 * logging flag. Optional attributes fall back to zero or false, and the min and max helpers map
 * null bounds to the widest numeric range.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator;

import org.simpleframework.xml.Attribute;

public abstract class AbstractEventGeneratorConfig implements IEventGeneratorConfig {

    /**
     * The only required attribute; a document that lacks it fails to deserialise.
     */
    @Attribute
    private boolean enabled;

    @Attribute(required = false)
    private int id;

    @Attribute(required = false)
    /*
     * Should the action be repeated every x miliseconds
     */
    private int repeatIntervallInMS = 0;

    @Attribute(required = false)
    /*
     * Should the event-fired-action be delayed during the given time
     */
    private int eventDelayInMS = 0;

    @Attribute(required = false)
    /*
     * Should the event-finished-action be delayed during the given time
     */
    private int eventStopDelayInMS = 0;

    @Attribute(required = false)
    private int timeout = 0;

    @Attribute(required = false)
    private boolean enableLogging = false;

    @Override
    public String getId() {
        // Joins the runtime class's simple name and the numeric id, e.g. id 3 on a subclass named
        // XConfig gives "XConfig_3", so equal ids on different config types stay distinct.
        return getClass().getSimpleName() + "_" + id;
    }

    /**
     * A null upper bound becomes Double.MAX_VALUE, so no finite value exceeds it.
     */
    public double getMaxValue(Double value) {
        if (value == null) {
            return Double.MAX_VALUE;
        }
        return value;
    }

    public double getMinValue(Double value) {
        if (value == null) {
            // A null lower bound here becomes the most negative finite double, so no value is
            // below it.
            return -Double.MAX_VALUE;
        }

        return value;
    }

    /**
     * The argument is unboxed, so passing null throws a NullPointerException.
     */
    public void setTimeout(Integer timeoutInMS) {
        this.timeout = timeoutInMS;
    }

    /**
     * Integer versions of the double helpers: null maps to the int extreme, which leaves the range
     * open on that side.
     */
    public int getMaxValue(Integer value) {
        if (value == null) {
            return Integer.MAX_VALUE;
        }
        return value;
    }

    public int getMinValue(Integer value) {
        if (value == null) {
            return Integer.MIN_VALUE;
        }

        return value;
    }

    @Override
    public int getEventDelayInMS() {
        return eventDelayInMS;
    }

    @Override
    public int getEventRepeatIntervallInMS() {
        return repeatIntervallInMS;
    }

    @Override
    public int getEventStopDelayInMS() {
        return eventStopDelayInMS;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isLoggingEnabled() {
        return enableLogging;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEventDelayInMS(int eventDelayInMS) {
        this.eventDelayInMS = eventDelayInMS;
    }

    public void setEventStopDelayInMS(int eventStopDelayInMS) {
        this.eventStopDelayInMS = eventStopDelayInMS;
    }

    public void setRepeatIntervallInMS(int repeatIntervallInMS) {
        this.repeatIntervallInMS = repeatIntervallInMS;
    }
}
