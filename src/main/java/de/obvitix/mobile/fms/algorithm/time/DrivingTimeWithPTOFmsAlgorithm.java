/*
 * Narrows driving time to records where the power take-off device is also active and stores it
 * under its own eco cluster field.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DrivingTimeWithPTOFmsAlgorithm extends DrivingTimeFmsAlgorithm {
	
	/**
	 * Adding Condition: PowerTakeoffDevice must be active.
	 */
	@Override
	public boolean isActive(IFmsData fmsData) {
		// super.isActive runs first, so the lazy threshold load happens even when PTO is off.
		return super.isActive(fmsData) && fmsData.isPTOPowerTakeoffDeviceActive();
	}
	
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setDrivingTimeWithPTO(getResultAsDurationAndReset());
	}
}
