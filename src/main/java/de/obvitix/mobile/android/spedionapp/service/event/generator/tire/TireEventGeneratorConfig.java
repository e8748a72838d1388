/*
 * Configures tire event generation and decides which tire events and tire states count as active.
 * Levels are compared by their ordinal, so the declaration order of TireStateLevel's constants
 * decides which levels pass minTireStateLevel.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tire;

import de.obvitix.mobile.android.spedionapp.model.tire.TireEventForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TireEventGeneratorConfig", strict = false)
public class TireEventGeneratorConfig extends AbstractEventGeneratorConfig {

    /**
     * When false, no tire event is ever active; tire states are unaffected.
     */
    @Attribute(name = "triggerOnTireEvents", required = false)
    private boolean triggerOnTireEvents = true;

    /**
     * Optional threshold. Without it, every tire event passes but no tire state ever does.
     */
    @Attribute(required = false)
    private TireStateLevel minTireStateLevel;

    @Override
    public IEventGenerator create(EventEngineServiceWorker pEventEngineServiceWorker) {
        return new TireEventGenerator(this, pEventEngineServiceWorker.getTireServiceWorker());
    }

    public boolean isActiveForTireEvent(TireEventForProcessing pTireEventForProcessing) {
        if (!triggerOnTireEvents) {
            return false;
        }
        // Filter all events which are not configured
        if (minTireStateLevel != null) {
            // With a threshold set, an event lacking a level is filtered out.
            if (pTireEventForProcessing.stateLevel == null) {
                return false;
            }
            // An event whose level is declared before minTireStateLevel is filtered out; an equal
            // or later level passes.
            if (pTireEventForProcessing.stateLevel.ordinal() < minTireStateLevel.ordinal()) {
                return false;
            }
        }

        return true;
    }

    public boolean isActiveForTireState(TireStateForProcessing pTireStateForProcessing) {
        // Filter all events which are not configured
        if(minTireStateLevel == null){
            return false;
        }

        if(pTireStateForProcessing.stateLevel == null){
            return false;
        }

        if(pTireStateForProcessing.stateLevel.ordinal() >= minTireStateLevel.ordinal()){
            return true;
        }
        return false;
    }
}
