/*
 * On each trigger of its timer-based base, checks the Bluetooth state of the FMS manager and how
 * old its last parsed FMS data is. When the config accepts both the state and the age, it raises
 * an event carrying both values. Every other outcome with a manager present calls onEventFinished.
 * With no manager, a trigger does nothing.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms;

import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerState;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public class FmsConnectionStateEventGenerator extends AbstractTimerBasedEventGenerator<FmsConnectionStateEventGeneratorConfig>
{
	private final IFmsManager fmsManager;


	public FmsConnectionStateEventGenerator(FmsConnectionStateEventGeneratorConfig config, AbstractBluetoothFmsManager fmsManager) {
		super(config);
		this.fmsManager = fmsManager;
	}

	@Override
	public void notifyByTrigger()
	{
		if(fmsManager != null){
			FmsManagerState status = fmsManager.getStatus();
			// A missing status or missing state counts as no event.
			if (status != null
					&& status.bluetoothState != null) {
				if (this.getConfig().isEventOnBluetoothState(status.bluetoothState)) {
					IEventInfo info = new DefaultEventInfo(this.getConfig().getId(), this.getConfig().getTimeout());
					info.addAdditionalValue("BluetoothState", status.bluetoothState.name());
					Long duration = null;
					// The age stays null when there is no data or no parse time. The info then
					// gets an empty string, and a null age always passes the age check.
					if(fmsManager.getFmsData() != null && fmsManager.getFmsData().Time_Parsing_Real_Fms_From_Adapter != null){
						duration = DateUtilities.getDurationFromNowAsLong(fmsManager.getFmsData().Time_Parsing_Real_Fms_From_Adapter);
					}

					info.addAdditionalValue("AgeOfFmsValues", duration != null? duration.toString():"");
					if(this.getConfig().isEventOnFmsDataAge(duration)){
					    this.onEvent(info);
                    }else{
					    this.onEventFinished();
                    }
				}else{
				    this.onEventFinished();
				}
			}else{
				this.onEventFinished();
			}
		}

	}

}
