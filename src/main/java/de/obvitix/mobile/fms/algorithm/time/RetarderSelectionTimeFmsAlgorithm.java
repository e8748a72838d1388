/*
 * Counts time in which the retarder was selected by the driver within a threshold range, and
 * writes it to the cluster's driver-activated retarder duration. The check lives in a static
 * method so it can be called with any range. isActive applies it with the bounds from
 * setThreshold.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.algorithm.group.IGroupableFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/** 
 * Detect if driver has selected retarderTorque and is within the thresholds
 *
 */
public class RetarderSelectionTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm implements IGroupableFmsAlgorithm {

    /**
     * These defaults cover every value, so until setThreshold is called only the torque and mode
     * conditions decide.
     */
    private double minValue = -Double.MAX_VALUE;
    private double maxValue = Double.MAX_VALUE;
    
	/**
	 * Selection must lie in [minValue, maxValue), actual torque must be nonzero and the torque
	 * mode must be exactly 1. With bounds 0 and 50, a selection of 50 is rejected.
	 */
	public static boolean IsRetarderActiveByDriver(IFmsData fmsData, double minValue, double maxValue){
		return fmsData.getRetarderSelection() >= minValue 
				&& fmsData.getRetarderSelection() < maxValue
				&& fmsData.getActualRetarderPercentTorque() != 0
				&& fmsData.getRetarderTorqueMode() == 1;
	}
    
    @Override
	public boolean isActive(IFmsData fmsData) {
		return IsRetarderActiveByDriver(fmsData, minValue, maxValue);
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setDurationRetarderActivatedByDriver(getResultAsDurationAndReset());
	}

	@Override
	public void setThreshold(double minValue, double maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		
	}
}
