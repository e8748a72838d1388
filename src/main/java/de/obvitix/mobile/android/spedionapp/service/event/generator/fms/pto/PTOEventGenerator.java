/*
 * Event generator that counts an FMS sample as active whenever it reports the power take-off
 * device as engaged. Construction, sample handling and event dispatch are left to the FMS-based
 * base class, which gets the config and FMS manager unchanged.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.pto;

import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class PTOEventGenerator extends
		AbstractFmsBasedEventGenerator<PTOEventGeneratorConfig> {

	public PTOEventGenerator(PTOEventGeneratorConfig config,
			IFmsManager fmsManager) {
		super(config, fmsManager);
	}

	@Override
	public boolean isFMSEventActive(FmsData fmsData) {
		return fmsData.isPTOPowerTakeoffDeviceActive();
	}
}
