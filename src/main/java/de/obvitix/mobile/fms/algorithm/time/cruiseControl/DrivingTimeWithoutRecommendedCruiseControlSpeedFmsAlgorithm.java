/*
 * Counts time with cruise control on at speeds inside the band between the minimum driving speed
 * and the recommended cruise-control speed. A persisted minimum-time threshold applies.
 */
package de.obvitix.mobile.fms.algorithm.time.cruiseControl;

import de.obvitix.mobile.fms.algorithm.time.AbstractThresholdTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DrivingTimeWithoutRecommendedCruiseControlSpeedFmsAlgorithm extends AbstractThresholdTimeFmsAlgorithm {

	@Override
	protected long getThresholdInMillis() {
		return getPersistencer().loadLong("ECO_DRIVING_MIN_TIME_IN_RECOMMENDED_SPEED_FOR_CRUISE_CONTROL");
	}

	@Override
	public boolean isActiveWithoutTimeThresholdCalculation(IFmsData fms) {
		// Both bounds are strict. With a minimum of 5 and a recommended speed of 80, speeds 5 and
		// 80 are excluded and 50 counts, so this band never overlaps the With-recommended class.
		return fms.getVehicleSpeed() < getPersistencer().loadDouble("ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL")
		&& fms.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") 
		&& fms.isCruiseControlActive();
	}

	@Override
	public void setResult(IEcoCluster cluster) {
		cluster.setDrivingTimeWithoutRecommendedCruiseControlSpeed(getResultAsDurationAndReset());
	}
}
