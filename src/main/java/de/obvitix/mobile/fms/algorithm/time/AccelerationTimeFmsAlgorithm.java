package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.algorithm.calculator.AccelerationCalculator;
import de.obvitix.mobile.fms.algorithm.group.IGroupableFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Determine duration in constant acceleration.
 */
public class AccelerationTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm implements IGroupableFmsAlgorithm {
	
	/**
	 * Until setThreshold runs, every computed acceleration is within range.
	 */
	private double minAcceleration = -Double.MAX_VALUE;
	private double maxAcceleration = Double.MAX_VALUE;
	
	// Kept across calls, since the acceleration is calculated relative to the last call
	private AccelerationCalculator accelerationCalculator = new AccelerationCalculator();
	
	/**
	 * Calculate acceleration and validate if it is in a constant acceleration
	 * scope.
	 */
	@Override
	public boolean isActive(IFmsData fmsData) {
		// calculate acceleration with minimum delay and check if constant
		// acceleration
		int minDelay = this.getPersistencer().loadInteger("ECO_DRIVING_ACCELERATION_MIN_REQUIRDED_DELAY");
		// The calculator compares against the previous call, so it must see every record in order.
		// The minimum delay is reloaded each time. A null result counts as inactive.
		Double acceleration = accelerationCalculator.calcAccelerationBetweenLastCallWithDelay(fmsData, minDelay);
		if (acceleration == null) {
			return false;
		} else {
			// Lower bound inclusive, upper exclusive, so two ranges sharing a bound never both
			// count a value.
			return acceleration >= minAcceleration && acceleration < maxAcceleration;
		}
	}
	
	/**
	 * Stub.
	 */
	@Override
	public void setResult(IEcoCluster ecoCluster) {
	}
	
	@Override
	public void setThreshold(double minThreshold, double maxThreshold) {
		this.minAcceleration = minThreshold;
		this.maxAcceleration = maxThreshold;
	}
}
