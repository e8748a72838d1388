/*
 * Buckets driving time by persisted vehicle-speed thresholds with whole-number bound labels and
 * stores the grouped string in the eco cluster.
 */
package de.obvitix.mobile.fms.algorithm.group;

import de.obvitix.mobile.fms.algorithm.time.DrivingTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class VehicleSpeedGroupFmsAlgorithm extends AbstractGroupFmsAlgorithm {

	@Override
	protected String getThresholdsString() {
		return getPersistencer().loadString(
				"ECO_DRIVING_GROUP_VEHICLE_SPEED_THRESHOLDS");
	}

	@Override
	protected String getThresholdFormat() {
		return "0"; //$NON-NLS-1$
	}

	@Override
	protected boolean shouldFmsDataUsedForAggregation(IFmsData data) {
		// This filter applies before bucketing, so even the lowest bucket only receives valid
		// samples faster than the minimum driving speed.
		if (data.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED"))
			return true;
		else
			return false;
	}

	@Override
	protected IGroupableFmsAlgorithm getAlgorithm() {
		return new DrivingTimeFmsAlgorithm();
	}

	@Override
	public void setResult(IEcoCluster result) {
		result.setGroupedVehicleSpeed(getResult());
	}
}
