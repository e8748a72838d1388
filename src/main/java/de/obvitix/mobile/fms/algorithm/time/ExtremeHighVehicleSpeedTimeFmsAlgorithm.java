/*
 * Counts a sample as active only while its vehicle speed is strictly above the persisted
 * ECO_DRIVING_EXTREME_HIGH_SPEED_LIMIT, and setResult writes the inherited duration result into
 * the cluster's extreme-speed duration.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Detect a too high vehicle speed
 * 
 * 
 */
public class ExtremeHighVehicleSpeedTimeFmsAlgorithm extends
		AbstractTimeFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData gpsFmsData) {
		return gpsFmsData.getVehicleSpeed() > getPersistencer().loadDouble(
				"ECO_DRIVING_EXTREME_HIGH_SPEED_LIMIT");
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setDurationInExtremeSpeedLimit(getResultAsDurationAndReset());
	}

}
