/*
 * Buckets engine-speed time by persisted thresholds with whole-number bound labels and stores the
 * grouped string in the eco cluster.
 */
package de.obvitix.mobile.fms.algorithm.group;

import de.obvitix.mobile.fms.algorithm.time.EngineSpeedTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class EngineSpeedGroupFmsAlgorithm extends AbstractGroupFmsAlgorithm {

	@Override
	protected String getThresholdsString() {
		return getPersistencer().loadString(
				"ECO_DRIVING_GROUP_ENGINE_SPEED_THRESHOLDS");
	}

	@Override
	protected String getThresholdFormat() {
		return "0"; //$NON-NLS-1$
	}

	@Override
	protected boolean shouldFmsDataUsedForAggregation(IFmsData data) {
		// The comparison is strict: a sample at exactly the persisted minimum driving speed, or
		// below it, goes to the buckets as invalid.
		if (data.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED"))
			return true;
		else
			return false;
	}

	@Override
	protected IGroupableFmsAlgorithm getAlgorithm() {
		return new EngineSpeedTimeFmsAlgorithm();
	}

	@Override
	public void setResult(IEcoCluster result) {
		result.setGroupedEngineSpeed(getResult());
	}
}
