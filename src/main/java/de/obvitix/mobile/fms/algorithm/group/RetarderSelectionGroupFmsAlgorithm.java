/*
 * Buckets retarder-selection time by the persisted usage thresholds, labels bounds with up to two
 * decimals, and stores the grouped string in the eco cluster.
 */
package de.obvitix.mobile.fms.algorithm.group;

import de.obvitix.mobile.fms.algorithm.time.RetarderSelectionTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class RetarderSelectionGroupFmsAlgorithm extends AbstractGroupFmsAlgorithm {

	@Override
	protected String getThresholdsString() {
		return getPersistencer().loadString(
				"ECO_DRIVING_GROUP_RETARDER_USAGE_THRESHOLDS");
	}

	@Override
	protected String getThresholdFormat() {
		return "0.##"; //$NON-NLS-1$
	}

	@Override
	protected boolean shouldFmsDataUsedForAggregation(IFmsData data) {
		// Only samples faster than the persisted minimum driving speed are counted; the rest are
		// passed to each bucket as invalid.
		if (data.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED"))
			return true;
		else
			return false;
	}

	@Override
	protected IGroupableFmsAlgorithm getAlgorithm() {
		return new RetarderSelectionTimeFmsAlgorithm();
	}

	@Override
	public void setResult(IEcoCluster result) {
		result.setGroupedRetarderSelection(getResult());
	}
}
