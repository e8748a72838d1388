/*
 * Counts clutch presses made while the accelerator is at or above a configured position and speed
 * is at or above the minimum driving speed. All three conditions must hold, and the total becomes
 * the clutch-with-load count.
 */
package de.obvitix.mobile.fms.algorithm.count;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class ClutchWithLoadCountFmsAlgorithm extends AbstractCountFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData data) {
		return data.isClutchPressed()
				&& data.getAcceleratorPosition() >= getPersistencer().loadDouble("ECO_DRIVING_CLUTCH_COUNT_MIN_ACCELERATOR_PEDAL_POSITION")
				&& data.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_CLUTCH_COUNT_MIN_DRIVING_SPEED");
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setClutchWithLoadCount((int) getResultValue());
	}

}
