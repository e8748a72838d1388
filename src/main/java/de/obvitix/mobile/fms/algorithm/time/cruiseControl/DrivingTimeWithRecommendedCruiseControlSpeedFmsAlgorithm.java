/*
 * Counts time with cruise control on above the stored recommended speed, subject to the persisted
 * minimum-time threshold. setResult writes the duration into the cluster.
 */
package de.obvitix.mobile.fms.algorithm.time.cruiseControl;

import de.obvitix.mobile.fms.algorithm.time.AbstractThresholdTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DrivingTimeWithRecommendedCruiseControlSpeedFmsAlgorithm extends AbstractThresholdTimeFmsAlgorithm {

	@Override
	protected long getThresholdInMillis() {
		return getPersistencer().loadLong("ECO_DRIVING_MIN_TIME_IN_RECOMMENDED_SPEED_FOR_CRUISE_CONTROL");
	}

	@Override
	public boolean isActiveWithoutTimeThresholdCalculation(IFmsData fms) {
		// This is the same speed test as the Over-recommended class plus the cruise-control check.
		// That class counts at the same speeds whether or not cruise control is on.
		return fms.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL") && fms.isCruiseControlActive();
	}

	@Override
	public void setResult(IEcoCluster cluster) {
		cluster.setDrivingTimeWithRecommendedCruiseControlSpeed(getResultAsDurationAndReset());
	}
}
