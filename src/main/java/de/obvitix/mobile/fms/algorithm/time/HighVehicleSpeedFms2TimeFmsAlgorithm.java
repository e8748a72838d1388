/*
 * Counts time above getHighSpeedLimit(), compared strictly, and writes the resulting duration into
 * the cluster's FMS2 speed-limit field.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class HighVehicleSpeedFms2TimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {
	@Override
	public boolean isActive(IFmsData data) {
		// When this flag is set, coasting samples count as well. Otherwise the FMS2 detector must
		// also report that the vehicle is not coasting.
		if (getPersistencer().loadBoolean("ECO_DRIVING_SPEED_AND_ENGINE_SPEED_LIMIT_IN_COASTING_MODE_ACTIVE")) {
			return data.getVehicleSpeed() > getHighSpeedLimit();
		}
		return data.getVehicleSpeed() > getHighSpeedLimit() && getCoastingModeFMS2DetectionAlgo().isNotCoastingMode(data);
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setDurationInSpeedLimitFms2(getResultAsDurationAndReset());
	}

}
