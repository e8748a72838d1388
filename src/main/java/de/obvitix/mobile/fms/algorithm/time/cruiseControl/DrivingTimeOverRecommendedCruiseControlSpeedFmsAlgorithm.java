/*
 * Counts driving time above the stored recommended cruise-control speed, with a minimum-time
 * threshold loaded from persisted settings, and writes the duration to the cluster.
 */
package de.obvitix.mobile.fms.algorithm.time.cruiseControl;

import de.obvitix.mobile.fms.algorithm.time.AbstractThresholdTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DrivingTimeOverRecommendedCruiseControlSpeedFmsAlgorithm extends AbstractThresholdTimeFmsAlgorithm {

	@Override
	protected long getThresholdInMillis() {
		// The same stored key supplies the threshold for the With and Without recommended-speed
		// classes, so all three use one minimum time.
		return getPersistencer().loadLong("ECO_DRIVING_MIN_TIME_IN_RECOMMENDED_SPEED_FOR_CRUISE_CONTROL");
	}

	@Override
	public boolean isActiveWithoutTimeThresholdCalculation(IFmsData fms) {
		// The comparison is strict and cruise control is not checked. With a stored speed of 80, a
		// speed of 80 is inactive and 80.1 is active.
		return fms.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL");
	}

	@Override
	public void setResult(IEcoCluster cluster) {
		cluster.setDrivingTimeOverRecommendedCruiseControlSpeed(getResultAsDurationAndReset());
	}
}
