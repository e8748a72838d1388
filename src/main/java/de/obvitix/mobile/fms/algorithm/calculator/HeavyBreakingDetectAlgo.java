package de.obvitix.mobile.fms.algorithm.calculator;

import de.obvitix.mobile.fms.model.IExtendedPersistencer;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Dieser Algo basiert auf Heavy Breaking als Event. Eine Bremsung kann über mehrere Fmsdaten verteilt sein. Das gilt es zu beachten
 * 
 */
public class HeavyBreakingDetectAlgo {

	/**
	 * True only when acceleration is below the threshold (negative means slowing down), the brake
	 * is pressed and speed is at least the minimum. Null acceleration never counts.
	 */
	public static boolean isHeavyBreaking(Double newAcceleration, IFmsData newFmsData, IExtendedPersistencer persistencer) {
		boolean result = false;
		if (newAcceleration != null) {
			result = (newAcceleration < persistencer.loadDouble("ECO_DRIVING_HEAVY_BREAKING_THRESHOLD"));
			result = result && newFmsData.isBrakePressed();
			// Die Fahrzeuggeschwindigkeit muss mindestens dem konfigurierten Mindestwert entsprechen.
			result = result && newFmsData.getVehicleSpeed() >= persistencer.loadDouble("ECO_DRIVING_HEAVY_BREAKING_MIN_VEHICLE_SPEED");
		}
		return result;
	}
}
