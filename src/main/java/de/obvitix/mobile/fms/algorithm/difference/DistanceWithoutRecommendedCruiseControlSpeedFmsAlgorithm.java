/*
 * Totals distance driven with cruise control on at a speed strictly between the stored minimum
 * driving speed and the recommended cruise-control speed. The total is stored at three decimals.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DistanceWithoutRecommendedCruiseControlSpeedFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	@Override
	public String getResult() {
		return getResult("0.000");
	}

	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getTotalDistance();
	}

	// cruise control in use while driving below the recommended speed
	@Override
	public boolean isActive(IFmsData fmsData) {
	    // Both bounds are strict, so a speed equal to either threshold ends the span. A sample at
	    // exactly the recommended speed goes to the recommended-speed total instead.
	    return fmsData.getVehicleSpeed() < getPersistencer().loadDouble("ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL") 
         && fmsData.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") 
         && fmsData.isCruiseControlActive();	
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceWithoutRecommendedCruiseControlSpeed( new Double( getResult() ) );
	}
	
}
