/*
 * Totals distance driven while the FMS2 coasting detector reports coasting, whether or not cruise
 * control is on. The total goes, to three decimals, into the cluster's cruise-control-inclusive
 * FMS2 coasting field.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DistanceInCoastingFms2IncludeCruiseControlDifferenceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	@Override
	public String getResult() {
		return getResult("0.000");
	}

	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getTotalDistance();
	}

	public boolean isActive(IFmsData fmsData) {
		return this.getCoastingModeFMS2DetectionAlgo().isInCoastingMode(fmsData);	
	}


	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceInCoastingModeFms2IncludeCruiseControl( Double.valueOf( getResult() ) );
	}
	
}
