/*
 * XML-mapped configuration for the vehicle-speed generator, holding optional speed bounds as
 * nullable Doubles that the getters resolve through the inherited getMaxValue and getMinValue
 * helpers. create hands the generator this config and the service worker's FMS manager. The
 * generator reads the bounds through these getters whenever it tests or reports a sample.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.speed;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGeneratorConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "VehicleSpeedEventGeneratorConfig", strict = false)
public class VehicleSpeedEventGeneratorConfig extends
		AbstractFmsBasedEventGeneratorConfig {

	/**
	 * Left null when the attribute is absent from the XML. The getter then passes null to the base
	 * helper.
	 */
	@Attribute(required = false)
	private Double maxVehicleSpeed;

	@Attribute(required = false)
	private Double minVehicleSpeed;

	@Override
	public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
		return new VehicleSpeedEventGenerator(this,
				serviceWorker.getFmsManager());
	}

	public double getMaxVehicleSpeed() {
		return getMaxValue(maxVehicleSpeed);
	}

	public double getMinVehicleSpeed() {
		return getMinValue(minVehicleSpeed);
	}

	public void setMaxVehicleSpeed(double maxVehicleSpeed) {
		this.maxVehicleSpeed = maxVehicleSpeed;
	}

	public void setMinVehicleSpeed(double minVehicleSpeed) {
		this.minVehicleSpeed = minVehicleSpeed;
	}

}
