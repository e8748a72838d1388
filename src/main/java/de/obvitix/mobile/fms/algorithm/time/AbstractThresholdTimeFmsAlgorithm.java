package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IExtendedPersistencer;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Abstract FMS implementation for time values calculation based on two
 * different threshold depending on current state and used rules.
 */
public abstract class AbstractThresholdTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {
	
	/**
	 * Class for calculation logic.
	 */
	private ThresholdTimeCalculator thresholdTimeCalculator;
	
	/**
	 * Overridden method to calculate time difference from threshold time
	 * calculation instance.
	 */
	@Override
	protected long getTimeDifference() {
		// A frame counts only if the calculator judges it active long enough up to the end time;
		// otherwise it adds zero.
		if (thresholdTimeCalculator.wasActiveLongEnough(getEndTime())) {
			return thresholdTimeCalculator.getDurationSinceLastActivePhase(getStartTime(), getEndTime());
		}
		return 0l;
	}
	
	/**
	 * Check the thresholds.
	 */
	@Override
	public final boolean isActive(IFmsData fmsData) {
		boolean isActiveWithoutTimeThresholdCalculation = isActiveWithoutTimeThresholdCalculation(fmsData);
		
		// The calculator sees every record, active or not. Its check does not change the returned
		// flag.
		thresholdTimeCalculator.checkThresholds(fmsData, isActiveWithoutTimeThresholdCalculation);
		
		return isActiveWithoutTimeThresholdCalculation;
	}
	
	protected abstract long getThresholdInMillis();
	
	protected abstract boolean isActiveWithoutTimeThresholdCalculation(IFmsData fmsData);
	
	/**
	 * Initialize thresholds from persistencer.
	 */
	@Override
	public void setPersistencer(IExtendedPersistencer persistencer) {
		super.setPersistencer(persistencer);
		
		// The threshold is read from the persistencer, so the calculator can only be built after
		// super stores it. Until then the calculator is null.
		thresholdTimeCalculator = new ThresholdTimeCalculator(getThresholdInMillis());
	}
}
