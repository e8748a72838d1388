/*
 * Event generator that fires while the FMS vehicle speed sits in the configured range. It records
 * the current speed and both bounds as formatted strings on the event. The base class supplies the
 * samples and calls the two overridden methods.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.speed;

import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.AbstractEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class VehicleSpeedEventGenerator extends
		AbstractFmsBasedEventGenerator<VehicleSpeedEventGeneratorConfig> {

	public VehicleSpeedEventGenerator(VehicleSpeedEventGeneratorConfig config,
			IFmsManager fmsManager) {
		super(config, fmsManager);
	}

	@Override
	public boolean isFMSEventActive(FmsData fmsData) {
		// Minimum is inclusive and maximum exclusive: with min 80 and max 120, a speed of 80 is
		// active and 120 is not.
		return fmsData.getVehicleSpeed() >= getConfig().getMinVehicleSpeed()
				&& fmsData.getVehicleSpeed() < getConfig().getMaxVehicleSpeed();
	}

	@Override
	protected void onEvent(FmsData fmsData) {
		// A fresh event info per call, keyed by the config id, so it carries the values of the
		// sample being reported. All three numbers go through the same inherited decimal
		// formatter.
		AbstractEventInfo eventInfo = new DefaultEventInfo(getConfig().getId(),
				getConfig().getTimeout());
		eventInfo.addAdditionalValue("currentSpeed", getDecimalFormatter()
				.format(fmsData.getVehicleSpeed()));
		eventInfo.addAdditionalValue("maxVehicleSpeed", getDecimalFormatter()
				.format(getConfig().getMaxVehicleSpeed()));
		eventInfo.addAdditionalValue("minVehicleSpeed", getDecimalFormatter()
				.format(getConfig().getMinVehicleSpeed()));
		onEvent(eventInfo);
	}
}
