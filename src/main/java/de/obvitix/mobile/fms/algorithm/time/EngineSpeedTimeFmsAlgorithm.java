/*
 * Measures time while engine speed lies in a half-open range set through setThreshold; setResult
 * leaves the eco cluster untouched, so the duration is read through the inherited getters.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.algorithm.group.IGroupableFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Time of specific range of the engine speed.
 */
public class EngineSpeedTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm implements IGroupableFmsAlgorithm {
	
	/**
	 * Both default to 0, so nothing is active before setThreshold.
	 */
	private double maxValue;
	private double minValue;
	
	/**
	 * Check if value is in scope.
	 */
	@Override
	public boolean isActive(IFmsData fmsData) {
		// Example: range 1000 to 1500 counts 1000 but not 1500.
		return fmsData.getEngineSpeed() >= minValue && fmsData.getEngineSpeed() < maxValue;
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
