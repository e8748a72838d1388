/*
 * Limits the digital input event to a speed window and adds the current speed, formatted with at
 * most two decimals, to the event info on both start and finish.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.digitalinput;

import de.obvitix.mobile.android.spedionapp.service.event.info.AbstractEventInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class VehicleSpeedBasedDigitalInputEventGenerator extends DigitalInputEventGenerator
{

	public VehicleSpeedBasedDigitalInputEventGenerator(VehicleSpeedBasedDigitalInputEventGeneratorConfig config, IFmsManager fmsManger)
	{
		super(config, fmsManger);
	}

	@Override
	public boolean isFMSEventActive(FmsData fmsData)
	{
		// The window includes the minimum and excludes the maximum: with min 10 and max 80, speed
		// 10 is active and 80 is not. The input check runs first, so the delayed input state is
		// updated even when the speed check fails.
		return super.isFMSEventActive(fmsData) && fmsData.getVehicleSpeed() >= getConfig().getMinVehicleSpeed()
				&& fmsData.getVehicleSpeed() < getConfig().getMaxVehicleSpeed();
	}

	@Override
	protected void onEvent(FmsData fmsData)
	{
		AbstractEventInfo defaultEventInfo = getDefaultEventInfo();
		defaultEventInfo.addAdditionalValue("currentSpeed", getDecimalFormatter().format(fmsData.getVehicleSpeed()));
		onEvent(defaultEventInfo);
	}
	
	@Override
	protected void onEventFinished(FmsData fmsData)
	{
		AbstractEventInfo defaultEventInfo = getDefaultEventInfo();
		defaultEventInfo.addAdditionalValue("currentSpeed", getDecimalFormatter().format(fmsData.getVehicleSpeed()));
		onEventFinished(defaultEventInfo);
	}

	/**
	 * The cast holds because the constructor accepts only this config type.
	 */
	@Override
	public VehicleSpeedBasedDigitalInputEventGeneratorConfig getConfig()
	{
		return (VehicleSpeedBasedDigitalInputEventGeneratorConfig) super.getConfig();
	}
	
	

}
