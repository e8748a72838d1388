/*
 * Percentage thresholds comparing measured pressure with target pressure, plus a fallback target
 * for tires that report none. For example, 720 kPa against an 800 kPa target gives 90 percent.
 */
package de.obvitix.mobile.android.spedionapp.model.tire.stateConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TirePressureStateConfig extends AbstractTireStateConfig {
    @Attribute(required = false)
    public Integer lowPressureWarningThresholdInPercent;

    @Attribute(required = false)
    public Integer lowPressureErrorThresholdInPercent;

    @Attribute(required = false)
    public Integer highPressureWarningThresholdInPercent;

    @Attribute(required = false)
    public Integer highPressureErrorThresholdInPercent;

    /**
     * TireStateInspection writes this value into a state whose own target is null.
     */
    @Attribute(required = false)
    public Double targetPressureInKiloPascalIfNotAvailable;

    /**
     * indicates if the measured pressure is compared with adapted pressure or raw pressure
     */
    @Attribute(required = false)
    public boolean useNormalisedPressure = true;
}
