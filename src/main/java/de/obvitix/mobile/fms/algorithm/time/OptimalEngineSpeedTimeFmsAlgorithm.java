/*
 * Counts driving time with engine speed inside the inclusive range between
 * ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MIN and ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MAX, and writes it to
 * the cluster's optimal-engine-speed field.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class OptimalEngineSpeedTimeFmsAlgorithm extends
		AbstractTimeFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData gpsFmsData) {
	    boolean returnValue = false;
	    // Both range ends are inclusive. With bounds 1000 and 1500, readings of 1000 and 1500 both
	    // qualify.
	    boolean commonConditions = gpsFmsData.getEngineSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MIN") &&
   gpsFmsData.getEngineSpeed() <= getPersistencer().loadDouble("ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MAX") &&
   gpsFmsData.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED");
	    // When the flag is set, coasting samples count. Otherwise the FMS2 detector must report
	    // that the vehicle is not coasting.
	    if (getPersistencer().loadBoolean("ECO_DRIVING_SPEED_AND_ENGINE_SPEED_LIMIT_IN_COASTING_MODE_ACTIVE")) {
	        returnValue = commonConditions;
	    }
	    else {
	        returnValue = commonConditions && getCoastingModeFMS2DetectionAlgo().isNotCoastingMode(gpsFmsData);
	    }
	    return returnValue;
	}           
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setDurationInOptimalEngineSpeed(getResultAsDurationAndReset());
	}
}
