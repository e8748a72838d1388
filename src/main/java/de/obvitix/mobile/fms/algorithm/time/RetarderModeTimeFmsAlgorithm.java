/*
 * Counts retarder use by torque mode. A sample is active when the mode is positive and lies in the
 * half-open range [minValue, maxValue) from setThreshold, and the actual retarder torque is
 * nonzero. setResult writes nothing to the cluster.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.algorithm.group.IGroupableFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/** 
 * Detect if retarder Mode is active and within the thresholds
 *
 */
public class RetarderModeTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm implements IGroupableFmsAlgorithm {

    /**
     * Both fields start at 0, so the range [0, 0) is empty and no sample is active until
     * setThreshold is called.
     */
    private double minValue;
    private double maxValue;

	@Override
	public boolean isActive(IFmsData fmsData) {
		return fmsData.getRetarderTorqueMode() >= minValue 
    			&& fmsData.getRetarderTorqueMode() < maxValue 
    			&& fmsData.getActualRetarderPercentTorque() != 0
    			&& fmsData.getRetarderTorqueMode() > 0;
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
	}

	@Override
	public void setThreshold(double minValue, double maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		
	}
}
