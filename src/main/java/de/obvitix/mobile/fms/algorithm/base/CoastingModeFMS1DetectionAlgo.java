/*
 * Detects coasting from the accelerator position. Above the minimum driving speed with cruise
 * control off, a pedal position below the configured maximum counts as coasting, and one at or
 * above it as not coasting. Below that speed, or under cruise control, both checks return false.
 */
package de.obvitix.mobile.fms.algorithm.base;

import de.obvitix.mobile.fms.model.IFmsData;

public class CoastingModeFMS1DetectionAlgo extends AbstractDetectionAlgo {
	
	public boolean isInCoastingMode(IFmsData pnData){
		return pnData.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED")
				&& pnData.getAcceleratorPosition() < getPersistencer().loadDouble("ECO_DRIVING_COASTING_MODE_MAX_ALLOWED_ACCELERATOR_POSITION")  
				&& !pnData.isCruiseControlActive();
	}

	public boolean isNotCoastingMode(IFmsData pnData){
		return pnData.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED")
				&& pnData.getAcceleratorPosition() >= getPersistencer().loadDouble("ECO_DRIVING_COASTING_MODE_MAX_ALLOWED_ACCELERATOR_POSITION")  
				&& !pnData.isCruiseControlActive();
	}
}
