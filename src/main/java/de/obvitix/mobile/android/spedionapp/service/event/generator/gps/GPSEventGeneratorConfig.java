/*
 * Holds the checkFix flag read from XML and creates a GPSEventGenerator with the worker's context
 * and position cache; the timer settings come from the base config.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.gps;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Event while GPS is switched off on the device; with checkFix also while there is no position fix.
 * Checked every intervall ms.
 */
@Root(name = "GPSEventGeneratorConfig", strict = false)
public class GPSEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig {

    @Attribute(required = false)
    private boolean checkFix = false;

    @Override
    public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
        return new GPSEventGenerator(this, eventEngineServiceWorker.getContext(), eventEngineServiceWorker.getGpsPositionCache());
    }

    public boolean isCheckFix() {
        return checkFix;
    }
}
