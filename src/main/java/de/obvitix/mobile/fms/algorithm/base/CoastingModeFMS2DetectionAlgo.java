/*
 * Detects coasting from the fuel rate. Above the minimum driving speed, a rate below the
 * configured maximum counts as coasting, and one at or above it as not coasting. A null fuel rate
 * makes both checks false, with the null test placed before the unboxing.
 */
package de.obvitix.mobile.fms.algorithm.base;

import de.obvitix.mobile.fms.model.IFmsData;

public class CoastingModeFMS2DetectionAlgo extends AbstractDetectionAlgo  {
	
	public boolean isInCoastingMode(IFmsData pnData){
		return pnData.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED")
				&& pnData.getFuelRate() != null  
				&& pnData.getFuelRate() < getPersistencer().loadDouble("ECO_DRIVING_MAX_COASTING_FUEL_RATE_VALUE");
	}

	public boolean isNotCoastingMode(IFmsData pnData){
		return pnData.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED")
				&& pnData.getFuelRate() != null
				&& pnData.getFuelRate() >= getPersistencer().loadDouble("ECO_DRIVING_MAX_COASTING_FUEL_RATE_VALUE");  
	}	
}
