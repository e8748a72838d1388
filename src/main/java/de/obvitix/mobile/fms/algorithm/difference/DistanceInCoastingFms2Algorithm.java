/*
 * Totals distance driven while the FMS2 coasting detector reports coasting and cruise control is
 * off. The total is stored, to three decimals, as the cluster's FMS2 coasting distance.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DistanceInCoastingFms2Algorithm extends AbstractDifferenceFmsAlgorithm {

	@Override
	public String getResult() {
		return getResult("0.000");
	}

	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getTotalDistance();
	}

	public boolean isActive(IFmsData fmsData) {
		return this.getCoastingModeFMS2DetectionAlgo().isInCoastingMode(fmsData) && !fmsData.isCruiseControlActive();	
	}


	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceInCoastingModeFms2( Double.valueOf( getResult() ) );
	}
	
}
