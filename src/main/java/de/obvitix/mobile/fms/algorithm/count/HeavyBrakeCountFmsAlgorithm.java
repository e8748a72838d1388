/*
 * Counts heavy braking events by judging each record on the acceleration from the preceding record
 * and on HeavyBreakingDetectAlgo's thresholds. After a detection the event stays latched until the
 * brake is released, so one long braking counts only once.
 */
package de.obvitix.mobile.fms.algorithm.count;

import de.obvitix.mobile.fms.algorithm.calculator.AccelerationCalculator;
import de.obvitix.mobile.fms.algorithm.calculator.HeavyBreakingDetectAlgo;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class HeavyBrakeCountFmsAlgorithm extends AbstractCountFmsAlgorithm {

	private boolean heavyBrakedetected = false;
	private AccelerationCalculator accelerationCalculator;

	public HeavyBrakeCountFmsAlgorithm() {
		accelerationCalculator = new AccelerationCalculator();
	}

	@Override
	public boolean isActive(IFmsData data) {
		boolean heavyBreaking;
		// This runs on every record, even while latched, so the calculator always compares against
		// the immediately preceding record; the first record yields null and is therefore never
		// heavy.
		Double acceleration = accelerationCalculator.calcAccelerationBetweenLastCall(data);

		// Bremsung so lange ereignet ausgelöst, bis Bremspedal nichtmehr ausgelöst ist
		if (heavyBrakedetected) {
			if (!data.isBrakePressed()) {
				heavyBrakedetected = false;
			}
			return false;
		} else {
			heavyBreaking = HeavyBreakingDetectAlgo.isHeavyBreaking(acceleration, data, getPersistencer());
			if (heavyBreaking) {
				heavyBrakedetected = true;
			}
			return heavyBreaking;
		}
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setHeavyBrakeCount(new Integer(getResult()));
	}

}
