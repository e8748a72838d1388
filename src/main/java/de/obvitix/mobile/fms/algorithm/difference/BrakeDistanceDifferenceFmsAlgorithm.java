/*
 * Totals distance from the total-distance reading while the brake is pressed at or above the
 * stored minimum braking speed. The result is formatted to three decimals and stored as brake
 * distance.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class BrakeDistanceDifferenceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	@Override
	public String getResult() {
		return getResult("0.000");
	}

	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getTotalDistance();
	}

	public boolean isActive(IFmsData fmsData) {
	    return fmsData.isBrakePressed() && fmsData.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_BREAKING_MIN_VEHICLE_SPEED");
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setBrakeDistance( new Double( getResult() ) );
	}
	
}
