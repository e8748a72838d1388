package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Determine run time of vehicle.
 */
public class EngineRuntimeTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {
	
	/**
	 * Check if engine rpm suits to threshold.
	 */
	@Override
	public boolean isActive(IFmsData fmsData) {
		// Engine speed must be strictly above the persisted minimum, which is read on every
		// record.
		return fmsData.getEngineSpeed() > this.getPersistencer().loadDouble("ECO_DRIVING_MIN_ENGINE_SPEED_FOR_ENGINE_RUNTIME");
	}
	
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setEngineRuntime(getResultAsDurationAndReset());
	}
}
