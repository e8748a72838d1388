/*
 * Holds the XML-configured upper and lower fuel-level bounds and builds a FuelLevelEventGenerator
 * from this config and the service worker's FMS manager. The bounds are kept as nullable values
 * and turned into primitives by the inherited getMaxValue and getMinValue helpers.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.fuellevel;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGeneratorConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "FuelLevelEventGeneratorConfig", strict = false)
public class FuelLevelEventGeneratorConfig extends AbstractFmsBasedEventGeneratorConfig {

	/**
	 * Boxed Double, so a missing attribute stays null. With required=false, Simple XML leaves the
	 * field untouched when the attribute is absent, and the getter hands that null to the base
	 * helper.
	 */
	@Attribute(required = false)
	private Double maxFuelLevel;

	@Attribute(required = false)
	private Double minFuelLevel;

	@Override
	public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
		return new FuelLevelEventGenerator(this, serviceWorker.getFmsManager());
	}

	public double getMaxFuelLevel() {
		return getMaxValue(maxFuelLevel);
	}

	public double getMinFuelLevel() {
		return getMinValue(minFuelLevel);
	}

	public void setMaxFuelLevel(double maxFuelLevel) {
		this.maxFuelLevel = maxFuelLevel;
	}

	public void setMinFuelLevel(double minFuelLevel) {
		this.minFuelLevel = minFuelLevel;
	}

}
