/*
 * XML-bound display switches; each attribute is optional and stays true when absent, and
 * strict=false lets unknown content pass.
 */
package de.obvitix.mobile.android.spedionapp.model.tire;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TireGuiConfig {

	@Attribute(required = false)
	public boolean showTargetPressureForCurrentAverageTireTemperatureForAxle = true;
	
	@Attribute(required = false)
	public boolean showTargetPressureForCurrentTireTemperature = true;
}
