package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Determine time of breaking and set result to eco cluster.
 */
public class BreakingTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {
	
	/**
	 * Get thresholds from persistencer.
	 */
	@Override
	public boolean isActive(IFmsData fmsData) {
		// The minimum speed is read from the persistencer on every record; braking below it is not
		// counted.
		return fmsData.isBrakePressed() && fmsData.getVehicleSpeed() >= this.getPersistencer().loadDouble("ECO_DRIVING_BREAKING_MIN_VEHICLE_SPEED");
	}
	
	/**
	 * Set result.
	 */
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setBrakeDuration(getResultAsDurationAndReset());
	}
}
