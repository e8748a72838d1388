/*
 * Counts time while the FMS1 coasting detector from the base class reports coasting mode.
 * setResult writes the base class's duration result into the cluster's coasting duration.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class TimeInCoastingFmsAlgorithm extends AbstractTimeFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData fms) {
		return getCoastingModeFMS1DetectionAlgo().isInCoastingMode(fms);
	}

	@Override
	public void setResult(IEcoCluster cluster) {
		cluster.setDurationInCoastingMode(getResultAsDurationAndReset());
	}

}
