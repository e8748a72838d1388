/*
 * Counts time spent driving with cruise control engaged and writes the duration into the cluster's
 * cruise-control driving field.
 */
package de.obvitix.mobile.fms.algorithm.time.cruiseControl;

import de.obvitix.mobile.fms.algorithm.time.AbstractTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DrivingTimeWithCruiseControlFmsAlgorithm extends AbstractTimeFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData fms) {
		// Both conditions must hold. A speed equal to the stored minimum driving speed does not
		// count, even with cruise control on.
		return fms.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") && fms.isCruiseControlActive();
	}

	@Override
	public void setResult(IEcoCluster cluster) {
		cluster.setDrivingTimeWithCruiseControl(getResultAsDurationAndReset());
	}

}
