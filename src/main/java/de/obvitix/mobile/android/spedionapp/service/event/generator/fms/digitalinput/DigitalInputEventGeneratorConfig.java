/*
 * Holds the XML attributes for the digital input generator, namely which input number to watch and
 * the off delay in milliseconds. It builds that generator with the worker's FMS manager. Both
 * values default to 0 when absent, and an off delay of 0 makes the generator use the raw input
 * value.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.digitalinput;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGeneratorConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="DigitalInputEventGeneratorConfig", strict=false)
public class DigitalInputEventGeneratorConfig extends AbstractFmsBasedEventGeneratorConfig
{

	@Attribute(required = false)
	private int nrOfDigitalInput = 0;
	
	/**
	 * Only used as a threshold; any value of 0 or below turns the delay off.
	 */
	@Attribute(required = false)
	private int digitalInputOffDelayInMS = 0;
 	
	public DigitalInputEventGeneratorConfig()
	{
		super();
	}

	@Override
	public IEventGenerator create(EventEngineServiceWorker context)
	{
		return new DigitalInputEventGenerator(this,context.getFmsManager());
	}


	public int getDigitalInputOffDelayInMS()
	{
		return digitalInputOffDelayInMS;
	}


	public int getNrOfDigitalInput()
	{
		return nrOfDigitalInput;
	}


	public void setDigitalInputOffDelayInMS(int digitalInputOffDelayInMS)
	{
		this.digitalInputOffDelayInMS = digitalInputOffDelayInMS;
	}


	public void setNrOfDigitalInput(int nrOfDigitalInput)
	{
		this.nrOfDigitalInput = nrOfDigitalInput;
	}

	
	
}
