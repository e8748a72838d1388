/*
 * Counts engine runtime while cruise control is active and the vehicle is above the minimum
 * driving speed. setResult writes it into the cluster.
 */
package de.obvitix.mobile.fms.algorithm.time.cruiseControl;

import de.obvitix.mobile.fms.algorithm.time.AbstractTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class EngineRuntimeWithCruiseControlTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData fms) {
		// The condition matches DrivingTimeWithCruiseControlFmsAlgorithm with the operands
		// swapped. Here cruise control is checked before the stored speed is loaded.
		return 	fms.isCruiseControlActive() && fms.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED");
	}

	@Override
	public void setResult(IEcoCluster cluster) {
		cluster.setEngineRuntimeWithCruiseControl(getResultAsDurationAndReset());
	}

}
