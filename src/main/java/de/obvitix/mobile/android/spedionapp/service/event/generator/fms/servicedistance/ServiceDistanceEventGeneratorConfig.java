/*
 * XML-mapped configuration for the service-distance generator, holding optional integer bounds.
 * create builds the generator with the service worker's FMS manager. The bounds are nullable so an
 * absent attribute stays null. The getters resolve them through the inherited getMaxValue and
 * getMinValue helpers before the generator compares readings against them.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.servicedistance;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGeneratorConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ServiceDistanceEventGeneratorConfig", strict = false)
public class ServiceDistanceEventGeneratorConfig extends
		AbstractFmsBasedEventGeneratorConfig {

	@Attribute(required = false)
	private Integer maxServiceDistance;

	@Attribute(required = false)
	private Integer minServiceDistance;

	@Override
	public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
		return new ServiceDistanceEventGenerator(this,
				serviceWorker.getFmsManager());
	}

	public int getMaxServiceDistance() {
		return getMaxValue(maxServiceDistance);
	}

	public int getMinServiceDistance() {
		return getMinValue(minServiceDistance);
	}

	/**
	 * Autoboxes the primitive, so once a bound is set through here it is no longer null and the
	 * base helper receives the explicit value.
	 */
	public void setMaxServiceDistance(int maxServiceDistance) {
		this.maxServiceDistance = maxServiceDistance;
	}

	public void setMinServiceDistance(int minServiceDistance) {
		this.minServiceDistance = minServiceDistance;
	}

}
