/*
 * Totals distance driven with cruise control on at or above the stored recommended cruise-control
 * speed. A sample exactly at the threshold counts here and not in the below-recommended variant,
 * which uses a strict less-than.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DistanceWithRecommendedCruiseControlSpeedFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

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
	    return fmsData.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL") && fmsData.isCruiseControlActive();			
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
		ecoDriving.setDistanceWithRecommendedCruiseControlSpeed( Double.valueOf( getResult() ) );
	}
	
}
