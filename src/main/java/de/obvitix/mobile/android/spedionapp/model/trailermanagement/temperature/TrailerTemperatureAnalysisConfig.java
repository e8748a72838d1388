/*
 * Optional XML attributes for temperature analysis. Any absent attribute keeps its field default:
 * disabled, warning at 3 and critical at 5 degrees Celsius.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TrailerTemperatureAnalysisConfig {

    @Attribute(required = false)
    public boolean enabled = false;

    @Attribute(required = false)
    public double warningThresholdInDegreesCelsius = 3;

    @Attribute(required = false)
    public double criticalThresholdInDegreesCelsius = 5;
}
