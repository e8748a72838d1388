/*
 * Counts time in which the FMS2 detector reports coasting while cruise control is off, and writes
 * it to the cluster's FMS2 coasting duration.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class TimeInCoastingFms2Algorithm extends AbstractTimeFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData gpsFmsData) {
		return getCoastingModeFMS2DetectionAlgo().isInCoastingMode(gpsFmsData) && !gpsFmsData.isCruiseControlActive();
	}   

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setDurationInCoastingModeFms2(getResultAsDurationAndReset());
	}
}
