/*
 * Counts time driving above the minimum driving speed with cruise control off, and writes the
 * duration into the cluster.
 */
package de.obvitix.mobile.fms.algorithm.time.cruiseControl;

import de.obvitix.mobile.fms.algorithm.time.AbstractTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DrivingTimeWithoutCruiseControlFmsAlgorithm extends AbstractTimeFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData fms) {
		// This is the negated cruise-control counterpart of
		// DrivingTimeWithCruiseControlFmsAlgorithm. At speeds above the minimum, each sample
		// satisfies exactly one of the two.
		return fms.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") && !fms.isCruiseControlActive();
	}

	@Override
	public void setResult(IEcoCluster cluster) {
		cluster.setDrivingTimeWithoutCruiseControl(getResultAsDurationAndReset());
	}
}
