/*
 * Holds the rules loaded from XML for the connection state generator: which Bluetooth states raise
 * an event and how old FMS values must be. It builds the generator with the worker's Bluetooth FMS
 * manager.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="FmsConnectionStateEventGeneratorConfig", strict=false)
public class FmsConnectionStateEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig
{
	
	@ElementList(inline = true, required = false, entry = "HasState")
	public List<BluetoothState> hasBluetoothState;
	
	@ElementList(inline = true, required = false, entry = "HasNotState")
	public List<BluetoothState> hasNotBluetoothState;


	@Attribute(required = false)
	public Long maxAgeOfFmsValues;

	public FmsConnectionStateEventGeneratorConfig() {
		super();
	}

	@Override
	public IEventGenerator create(EventEngineServiceWorker context)
	{
		return new FmsConnectionStateEventGenerator(this,context.getBluetoothFmsManager());
	}

	/**
	 * A state listed in HasState passes first. Otherwise, any state missing from HasNotState
	 * passes, and with both lists absent every state passes. Example: with HasState [X] and
	 * HasNotState [Y], state Z passes by the second rule, while state Y is false.
	 */
	public boolean isEventOnBluetoothState(BluetoothState btState)
	{
		
		if(hasBluetoothState != null && hasBluetoothState.contains(btState))
		{
			return true;
		}
		if(hasNotBluetoothState != null && !hasNotBluetoothState.contains(btState))
		{
			return true;
		}
		return hasBluetoothState == null && hasNotBluetoothState == null;
	}

	/**
	 * The age must strictly exceed maxAgeOfFmsValues: with a maximum of 60000, an age of 60000 is
	 * false and 60001 is true. A missing age or a missing limit always passes.
	 */
	public boolean isEventOnFmsDataAge(Long age)
    {
        if(age != null && maxAgeOfFmsValues != null){
            return age > maxAgeOfFmsValues;
        }else{
            return true;
        }
    }

}
