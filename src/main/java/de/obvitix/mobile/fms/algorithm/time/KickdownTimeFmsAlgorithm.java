package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
* Detect if the accelerator position reaches the kickdown threshold while the vehicle is driving
* 
*/
public class KickdownTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData fmsData) {
		// Both bounds are inclusive: pedal exactly at the kickdown value and speed exactly at the
		// minimum driving speed already count.
		return fmsData.getAcceleratorPosition() >= getPersistencer().loadDouble("ECO_DRIVING_KICKDOWN_ACCELERATOR_MIN_VALUE") &&
				fmsData.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED");
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setKickdownTime(getResultAsDurationAndReset());
	}
}
