/*
 * Buckets accelerator-pedal-position time by persisted thresholds, labels bounds as whole numbers,
 * and stores the grouped string in the eco cluster.
 */
package de.obvitix.mobile.fms.algorithm.group;

import de.obvitix.mobile.fms.algorithm.time.AcceleratorPedalPositionTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class AcceleratorPedalPositionGroupFmsAlgorithm extends AbstractGroupFmsAlgorithm {

	@Override
	protected String getThresholdsString() {
		return getPersistencer().loadString(
				"ECO_DRIVING_GROUP_ACCELERATOR_PEDAL_POSITION_THRESHOLDS");
	}

	@Override
	protected String getThresholdFormat() {
		return "0"; //$NON-NLS-1$
	}

	@Override
	protected boolean shouldFmsDataUsedForAggregation(IFmsData data) {
		// A sample counts only above the minimum driving speed and with cruise control off, so
		// samples taken under cruise control reach the buckets as invalid data.
		if ((data.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED"))
				&& !data.isCruiseControlActive())
			return true;
		else
			return false;
	}

	@Override
	protected IGroupableFmsAlgorithm getAlgorithm() {
		return new AcceleratorPedalPositionTimeFmsAlgorithm();
	}

	@Override
	public void setResult(IEcoCluster result) {
		result.setGroupedAcceleratorPedalPosition(getResult());
	}
}
