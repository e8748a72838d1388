/*
 * Accumulates, through the difference base class, total distance while the vehicle is above the
 * high speed limit, and writes that sum into the eco cluster as the FMS2 speed-limit distance.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class HighVehicleSpeedFms2DistanceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	public HighVehicleSpeedFms2DistanceFmsAlgorithm() {
		super();
	}

	@Override
	public boolean isActive(IFmsData data) {
		boolean active = false;
		// When this persisted flag is true, speed alone decides; when false, a sample also needs
		// the coasting detector to report that the vehicle is not coasting.
		boolean copastingModedetectionActive =  getPersistencer().loadBoolean("ECO_DRIVING_SPEED_AND_ENGINE_SPEED_LIMIT_IN_COASTING_MODE_ACTIVE").booleanValue();
		if (copastingModedetectionActive){
			active = (data.getVehicleSpeed() > getHighSpeedLimit());
		}
		else{
			if ((data.getVehicleSpeed() > getHighSpeedLimit())
					&& (getCoastingModeFMS2DetectionAlgo().isNotCoastingMode(data))) {
				active = true;
			}
		}
		return active;
	}

	@Override
	protected double getValue(IFmsData data) {
		return data.getTotalDistance();
	}

	@Override
	public String getResult() {
		return getResult("0.000");
	}

	@Override
	public void setResult(IEcoCluster result) {
		result.setDistanceInSpeedLimitFms2(new Double(getResult()));
	}

}
