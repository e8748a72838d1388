package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Same speed limits as the standing runtime without PTO, but PTO must be active and there is no
 * minimum-duration threshold.
 */
public class EngineRuntimeAtStandingWithPTOTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {
	
	/**
	 * Check if engine and vehicle speed suit to pto active thresholds.
	 */
	@Override
	public boolean isActive(IFmsData fmsData) {
		// Check if the PTO is active and return false if it is not
		if (fmsData.isPTOPowerTakeoffDeviceActive()) {
			// check if vehicle is not detected as moving
			if (fmsData.getVehicleSpeed() < this.getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED")) {
				// check if engine rpm is above the indicated threshold
				return fmsData.getEngineSpeed() > this.getPersistencer().loadDouble("ECO_DRIVING_MAX_ENGINE_SPEED_AT_STANDING");
			}
		}
		
		return false;
	}
	
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setEngineRuntimeAtStandingWithPTO(getResultAsDurationAndReset());
	}
}
