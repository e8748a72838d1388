/*
 * Measures time while the accelerator pedal position lies in a half-open range set through
 * setThreshold; setResult writes nothing, so the duration is read through the inherited getters.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.algorithm.group.IGroupableFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Get Time of specific accelerator pedal position.
 */
public class AcceleratorPedalPositionTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm implements IGroupableFmsAlgorithm {
	
	/**
	 * Both bounds stay 0 until setThreshold runs, and no position is both at least 0 and below 0,
	 * so nothing counts before that.
	 */
	private double maxValue;
	private double minValue;
	
	/**
	 * Check if value is in scope.
	 */
	@Override
	public boolean isActive(IFmsData fmsData) {
		// Lower bound inclusive, upper exclusive: range 20 to 40 accepts 20 and 39.9 but not 40,
		// so adjacent ranges don't overlap.
		return fmsData.getAcceleratorPosition() >= minValue && fmsData.getAcceleratorPosition() < maxValue;
	}
	
	/**
	 * Stub.
	 */
	@Override
	public void setResult(IEcoCluster ecoCluster) {
	}
	
	@Override
	public void setThreshold(double minThreshold, double maxThreshold) {
		this.minValue = minThreshold;
		this.maxValue = maxThreshold;
	}
}
