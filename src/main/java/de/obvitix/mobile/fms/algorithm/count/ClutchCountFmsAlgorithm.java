/*
 * Counts clutch presses made at or above the configured minimum driving speed, with each
 * continuous press counting once, and writes the total to the cluster's clutch count.
 */
package de.obvitix.mobile.fms.algorithm.count;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class ClutchCountFmsAlgorithm extends AbstractCountFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData data) {
		return data.isClutchPressed() && data.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_CLUTCH_COUNT_MIN_DRIVING_SPEED");
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setClutchCount((int) getResultValue());
	}
}
