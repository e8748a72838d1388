/*
 * Counts time while the engine exceeds the extreme speed limit and the vehicle moves at least the
 * minimum driving speed, storing it as extreme engine speed duration.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class ExtremeHighEngineSpeedTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {
	
	@Override
	public boolean isActive(IFmsData fmsData) {
		// Both limits are read from the persistencer on each record, so it must be set before the
		// first setData.
		if (//
		fmsData.getEngineSpeed() > this.getPersistencer().loadDouble("ECO_DRIVING_EXTREME_HIGH_ENGINE_SPEED_LIMIT") //
		      && fmsData.getVehicleSpeed() >= this.getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED")) {
			return true;
		}
		return false;
	}
	
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setDurationInExtremeEngineSpeedLimit(getResultAsDurationAndReset());
	}
}
