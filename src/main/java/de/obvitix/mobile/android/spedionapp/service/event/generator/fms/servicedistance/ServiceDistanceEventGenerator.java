/*
 * Event generator that fires while the FMS-reported service distance lies within the configured
 * range. It attaches that distance to the event info it emits. The base class supplies the FMS
 * data and calls the overridden isFMSEventActive and onEvent.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.servicedistance;

import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.AbstractEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class ServiceDistanceEventGenerator extends
		AbstractFmsBasedEventGenerator<ServiceDistanceEventGeneratorConfig> {

	public ServiceDistanceEventGenerator(
			ServiceDistanceEventGeneratorConfig config,
			IFmsManager fmsManager) {
		super(config, fmsManager);
	}

	@Override
	public boolean isFMSEventActive(FmsData fmsData) {
		// Null and zero readings never count. Otherwise the range is half-open: with min 0 and max
		// 5000, a reading of 3000 is active but 5000 is not.
		return fmsData.Service_Distance_Int != null
				&& fmsData.Service_Distance_Int != 0
				&& fmsData.Service_Distance_Int >= getConfig()
						.getMinServiceDistance()
				&& fmsData.Service_Distance_Int < getConfig()
						.getMaxServiceDistance();
	}

	@Override
	protected void onEvent(FmsData fmsData) {
		// Builds a new info on each call, keyed by the config id. The distance is added as a plain
		// string, so 3000 becomes "3000".
		AbstractEventInfo eventInfo = new DefaultEventInfo(getConfig().getId(),
				getConfig().getTimeout());
		eventInfo.addAdditionalValue("currentServiceDistance",
				fmsData.Service_Distance_Int + "");
		onEvent(eventInfo);
	}
}
