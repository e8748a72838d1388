/*
 * Counts time while the power take-off device is active, regardless of speed or engine state, and
 * stores it as auxiliary drive runtime.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class EngineRuntimeWithPtoTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {
	
	@Override
	public boolean isActive(IFmsData fmsData) {
		return fmsData.isPTOPowerTakeoffDeviceActive();
	}
	
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setEngineRuntimeWithAuxiliaryDriveSystem(getResultAsDurationAndReset());
	}
}
