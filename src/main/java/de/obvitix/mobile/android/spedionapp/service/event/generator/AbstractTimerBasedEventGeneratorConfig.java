/*
 * Adds a timer interval in milliseconds to the generator settings; it is optional in XML and
 * defaults to 60000.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator;

import org.simpleframework.xml.Attribute;

public abstract class AbstractTimerBasedEventGeneratorConfig extends AbstractEventGeneratorConfig {

    @Attribute(required = false)
    private int intervall = 60000; // default value: 1min

    public int getIntervall() {
        return intervall;
    }

    public void setIntervall(int intervall) {
        this.intervall = intervall;
    }
}
