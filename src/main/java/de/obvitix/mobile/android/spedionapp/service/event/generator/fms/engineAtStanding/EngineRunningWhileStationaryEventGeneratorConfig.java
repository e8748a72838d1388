/*
 * Configuration for the engine-running-while-standing generator, read from XML. create reads the
 * speed threshold and the engine speed threshold from preferences each time it runs, defaulting to
 * 2.0 and 50.0, and passes them to the generator together with the power takeoff flag.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.engineAtStanding;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "EngineRunningWhileStationaryEventGeneratorConfig", strict = false)
public class EngineRunningWhileStationaryEventGeneratorConfig extends
        AbstractFmsBasedEventGeneratorConfig {

    /**
     * Defaults to true when the attribute is absent from the XML.
     */
    @Attribute(required = false)
    private boolean triggerOnlyWhenPtoOff = true;

    @Override
    public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
        Double minSpeedForDriving = PrefsHelper.loadDoublePref(
                serviceWorker.getContext(), "ECO_DRIVING_MIN_DRIVING_SPEED",
                2.0);
        // Passed on as the engine speed above which the engine counts as running.
        Double minRpmForEngineRunning = PrefsHelper.loadDoublePref(
                serviceWorker.getContext(),
                "ECO_DRIVING_MAX_ENGINE_SPEED_AT_STANDING", 50.0);
        return new EngineRunningWhileStandingEventGenerator(this,
                serviceWorker.getFmsManager(), minSpeedForDriving,
                minRpmForEngineRunning);
    }

    public boolean isTriggerOnlyWhenPtoOff() {
        return triggerOnlyWhenPtoOff;
    }

}
