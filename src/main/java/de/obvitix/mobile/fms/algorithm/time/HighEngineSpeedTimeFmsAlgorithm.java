/*
 * Counts time at high engine speed while driving, using the FMS1 coasting detector. A sample is
 * active when engine speed is strictly above ECO_DRIVING_MAX_HIGH_ENGINE_SPEED_LIMIT and vehicle
 * speed reaches ECO_DRIVING_MIN_DRIVING_SPEED. setResult writes the duration into the cluster's
 * plain engine-speed field.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class HighEngineSpeedTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData gpsFmsData) {
		// When this flag is set, coasting samples are counted. Otherwise the FMS1 detector must
		// also report that the vehicle is not coasting.
		if (getPersistencer().loadBoolean("ECO_DRIVING_SPEED_AND_ENGINE_SPEED_LIMIT_IN_COASTING_MODE_ACTIVE")) {
			return gpsFmsData.getEngineSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MAX_HIGH_ENGINE_SPEED_LIMIT")&&
					gpsFmsData.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED");
		}
		return gpsFmsData.getEngineSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MAX_HIGH_ENGINE_SPEED_LIMIT") &&
				gpsFmsData.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") &&
				getCoastingModeFMS1DetectionAlgo().isNotCoastingMode(gpsFmsData);
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setDurationInEngineSpeedLimit(getResultAsDurationAndReset());
	}

}
