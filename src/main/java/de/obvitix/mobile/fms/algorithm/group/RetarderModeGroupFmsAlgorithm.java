/*
 * Buckets retarder-mode time over fixed thresholds 0 to 15, giving 17 ranges from (-inf,0) to
 * (15,+inf), and stores the grouped string in the eco cluster.
 */
package de.obvitix.mobile.fms.algorithm.group;

import de.obvitix.mobile.fms.algorithm.time.RetarderModeTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

import java.util.Arrays;
import java.util.List;

public class RetarderModeGroupFmsAlgorithm extends AbstractGroupFmsAlgorithm {

	@Override
	protected String getThresholdsString() {
		return "0;1;2;3;4;5;6;7;8;9;10;11;12;13;14;15"; //$NON-NLS-1$
	}

	@Override
	protected String getThresholdFormat() {
		return "0"; //$NON-NLS-1$
	}

	@Override
	protected boolean shouldFmsDataUsedForAggregation(IFmsData data) {
		if (data.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED"))
			return true;
		else
			return false;
	}

	@Override
	protected List<String> FilterOnValues() {
		// Buckets whose result is exactly "00:00:00" are left out of the result string, so only
		// buckets with some other result appear.
		return Arrays.asList("00:00:00");
	}
	
	@Override
	protected IGroupableFmsAlgorithm getAlgorithm() {
		return new RetarderModeTimeFmsAlgorithm();
	}

	@Override
	public void setResult(IEcoCluster result) {
		result.setGroupedRetarderMode(getResult());
	}
}
