/*
 * Measures time while vehicle speed lies in a half-open range and stores it as driving time. The
 * minimum comes from the persisted ECO_DRIVING_MIN_DRIVING_SPEED on first use, unless setThreshold
 * already supplied both bounds.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.algorithm.group.IGroupableFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DrivingTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm implements IGroupableFmsAlgorithm {
	
	private double minSpeed = -Double.MAX_VALUE;
	private double maxSpeed = Double.MAX_VALUE;
	/**
	 * Set by setThreshold or loadThreshold, so the persisted minimum is loaded at most once and
	 * never replaces explicit thresholds.
	 */
	private boolean thresholdsLoaded = false;
	
	/**
	 * Check if driving time suits to the thresholds.
	 */
	@Override
	public boolean isActive(IFmsData fmsData) {
		if (!this.thresholdsLoaded) {
			loadThreshold();
		}
		
		// With only the loaded minimum, the upper bound stays Double.MAX_VALUE, so any speed at or
		// above the minimum counts.
		return fmsData.getVehicleSpeed() >= minSpeed && fmsData.getVehicleSpeed() < maxSpeed;
	}
	
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setDrivingTime(getResultAsDurationAndReset());
	}
	
	@Override
	public void setThreshold(double minThreshold, double maxThreshold) {
		this.thresholdsLoaded = true;
		this.minSpeed = minThreshold;
		this.maxSpeed = maxThreshold;
	}
	
	/**
	 * Requires the persistencer to be set before the first isActive call.
	 */
	private void loadThreshold() {
		this.thresholdsLoaded = true;
		minSpeed = this.getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED");
	}
}
