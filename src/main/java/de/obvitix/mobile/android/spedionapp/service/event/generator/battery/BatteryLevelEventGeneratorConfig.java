/*
 * Holds the level bounds and the charging flag read from XML and creates a
 * BatteryLevelEventGenerator on the worker's context.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.battery;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Event while the battery level (percent) is below minLevel or above maxLevel; with
 * onlyWhenNotCharging the event finishes as soon as a power source is plugged in.
 */
@Root(name = "BatteryLevelEventGeneratorConfig", strict = false)
public class BatteryLevelEventGeneratorConfig extends AbstractEventGeneratorConfig {

    @Attribute(required = false)
    private Integer minLevel;

    @Attribute(required = false)
    private Integer maxLevel;

    /**
     * True when the attribute is absent.
     */
    @Attribute(required = false)
    private boolean onlyWhenNotCharging = true;

    @Override
    public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
        return new BatteryLevelEventGenerator(this, eventEngineServiceWorker.getContext());
    }

    public double getMinLevel() {
        // Without minLevel the lower bound is -Double.MAX_VALUE, which no level is below, so only
        // the upper bound can trigger.
        return minLevel == null ? -Double.MAX_VALUE : minLevel;
    }

    public double getMaxLevel() {
        // maxLevel may be null; in that case getMaxValue of the base config decides the bound.
        return getMaxValue(maxLevel);
    }

    public boolean isOnlyWhenNotCharging() {
        return onlyWhenNotCharging;
    }
}
