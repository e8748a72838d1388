/*
 * Counts heavy braking by feeding each sample to an acceleration calculator and passing that
 * value, the sample and the persistencer to HeavyBreakingDetectAlgo for the decision. setResult
 * writes the inherited duration into the cluster's heavy-braking field.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.algorithm.calculator.AccelerationCalculator;
import de.obvitix.mobile.fms.algorithm.calculator.HeavyBreakingDetectAlgo;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class HeavyBreakingTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {
	/**
	 * Held per instance and called once in each isActive, so any state the calculator keeps
	 * carries over between successive samples of this algorithm.
	 */
	private AccelerationCalculator accelerationCalculator = new AccelerationCalculator();
	
	@Override
	public boolean isActive(IFmsData gpsFmsData) {
		Double currentAcceleration = accelerationCalculator.calcAccelerationBetweenLastCall(gpsFmsData);
		return HeavyBreakingDetectAlgo.isHeavyBreaking(currentAcceleration, gpsFmsData, getPersistencer());
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setDurationWithHeavyBreaking(getResultAsDurationAndReset());
	}
}
