/*
 * Counts time while the FMS2 coasting detector from the base class reports coasting mode.
 * setResult passes the base class's duration result into the cluster's FMS2 coasting field that
 * includes cruise control.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class TimeInCoastingFms2IncludeCruiseControlTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {

	@Override
	public boolean isActive(IFmsData fms) {
		return getCoastingModeFMS2DetectionAlgo().isInCoastingMode(fms);
	}

	@Override
	public void setResult(IEcoCluster cluster) {
		cluster.setDurationInCoastingModeFms2IncludeCruiseControl(getResultAsDurationAndReset());
	}
}
