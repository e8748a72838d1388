/*
 * Totals distance driven while the FMS1 coasting detector reports coasting and cruise control is
 * off. The total is stored, formatted to three decimals, as the cluster's coasting distance.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DistanceInCoastingFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	@Override
	public String getResult() {
		return getResult("0.000");
	}

	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getTotalDistance();
	}

	public boolean isActive(IFmsData fmsData) {
		return this.getCoastingModeFMS1DetectionAlgo().isInCoastingMode(fmsData) && !fmsData.isCruiseControlActive();	
	}


	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceInCoastingMode( Double.valueOf( getResult() ) );
	}
	
}
