/*
 * Adds an optional speed window to the digital input config and builds the speed-aware generator
 * with the worker's FMS manager.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.digitalinput;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="VehicleSpeedBasedDigitalInputEventGeneratorConfig", strict=false)
public class VehicleSpeedBasedDigitalInputEventGeneratorConfig extends DigitalInputEventGeneratorConfig
{

	@Attribute(required = false)
	private Double maxVehicleSpeed;
	
	@Attribute(required = false)
	private Double minVehicleSpeed;

	public VehicleSpeedBasedDigitalInputEventGeneratorConfig()
	{
		super();
	}

	@Override
	public IEventGenerator create(EventEngineServiceWorker context)
	{
		return new VehicleSpeedBasedDigitalInputEventGenerator(this,context.getFmsManager());
	}
	
	/**
	 * Both getters pass the stored value to the base helpers getMaxValue and getMinValue; that
	 * value is null when the attribute is absent. The minimum comes back as a primitive double.
	 */
	public Double getMaxVehicleSpeed()
	{
		return getMaxValue(maxVehicleSpeed);
	}


	public double getMinVehicleSpeed()
	{
		return getMinValue(minVehicleSpeed);
	}

	
	public void setMinVehicleSpeed(double vehicleSpeed)
	{
		minVehicleSpeed = vehicleSpeed;
	}
	

	public void setMaxVehicleSpeed(Double maxVehicleSpeed)
	{
		this.maxVehicleSpeed = maxVehicleSpeed;
	}	
	
	
}
