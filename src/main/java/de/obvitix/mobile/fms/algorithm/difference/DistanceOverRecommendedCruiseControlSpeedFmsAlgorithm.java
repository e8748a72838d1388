/*
 * Totals distance driven at or above the stored recommended cruise-control speed. Unlike its
 * sibling with the same threshold, the cruise control state is not checked, so any driving at that
 * speed counts. The result goes to the cluster at three decimals.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DistanceOverRecommendedCruiseControlSpeedFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	@Override
	public String getResult() {
		return getResult("0.000");
	}

	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getTotalDistance();
	}

	@Override
	public boolean isActive(IFmsData fmsData) {
	    return fmsData.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL");			
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceOverRecommendedCruiseControlSpeed( new Double( getResult() ) );
	}
	
}
