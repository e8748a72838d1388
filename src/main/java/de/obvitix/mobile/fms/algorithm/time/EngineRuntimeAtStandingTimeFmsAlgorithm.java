package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Determine runtime of engine when standing with minimum time consideration.
 */
public class EngineRuntimeAtStandingTimeFmsAlgorithm extends AbstractThresholdTimeFmsAlgorithm {
	
	@Override
	protected long getThresholdInMillis() {
		// Minimum active time in milliseconds; the calculator adds zero for shorter standing
		// phases.
		return getPersistencer().loadLong("ECO_DRIVING_ENGINE_SPEED_AT_STANDING_TIME_THRESHOLD");
	}
	
	/**
	 * Check if engine and vehicle speed suit to threshold.
	 */
	@Override
	public boolean isActiveWithoutTimeThresholdCalculation(IFmsData fmsData) {
		// Check if the PTO is active and return false if it is
		if (!fmsData.isPTOPowerTakeoffDeviceActive()) {
			// check if vehicle is not detected as moving
			if (fmsData.getVehicleSpeed() < this.getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED")) {
				// check if engine rpm is above the indicated threshold
				return fmsData.getEngineSpeed() > this.getPersistencer().loadDouble("ECO_DRIVING_MAX_ENGINE_SPEED_AT_STANDING");
			}
		}
		// Active only with PTO off, the vehicle below driving speed and the engine strictly above
		// the standing limit. The PTO case is counted by a separate algorithm.
		return false;
	}
	
	/**
	 * Set StandingTime to EcoCluster.
	 */
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setEngineRuntimeAtStanding(getResultAsDurationAndReset());
	}
}
