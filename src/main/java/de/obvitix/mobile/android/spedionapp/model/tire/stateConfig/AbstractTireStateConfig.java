/*
 * Optional XML attributes choosing the vehicle category, axle and tire a threshold config applies
 * to; a missing attribute acts as a wildcard in lookups.
 */
package de.obvitix.mobile.android.spedionapp.model.tire.stateConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AbstractTireStateConfig {
    @Attribute(required = false)
    public Integer vehicleCategory;

    @Attribute(required = false)
    public Integer axle;

    @Attribute(required = false)
    public Integer tire;

    /**
     * Only a specific axle is shifted; a wildcard stays null.
     */
    public void adaptAxle(int numAxlesPullingUnit) {
        if (axle != null) {
            axle += numAxlesPullingUnit;
        }
    }
}
