/*
 * Absolute Celsius limits; a reading at or above one raises a warning or error in
 * TireStateInspection.
 */
package de.obvitix.mobile.android.spedionapp.model.tire.stateConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TireTempStateConfig extends AbstractTireStateConfig {
    @Attribute(required = false)
    public Integer highTempWarningInCelsius;

    @Attribute(required = false)
    public Integer highTempErrorInCelsius;
}
