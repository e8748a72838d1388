/*
 * Counts brake applications: an edge happens when the brake becomes pressed while speed is
 * strictly above the configured minimum, and setResult stores the total as the cluster's brake
 * count.
 */
package de.obvitix.mobile.fms.algorithm.count;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class BrakeCountFmsAlgorithm extends AbstractCountFmsAlgorithm {

	public BrakeCountFmsAlgorithm() {

	}

	@Override
	public boolean isActive(IFmsData data) {
		return data.isBrakePressed() && data.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_BREAKING_MIN_VEHICLE_SPEED");
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setBrakeCount(new Integer(getResult()));
	}

}
