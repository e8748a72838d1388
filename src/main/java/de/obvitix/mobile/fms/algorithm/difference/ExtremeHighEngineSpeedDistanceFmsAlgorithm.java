/*
 * Totals distance driven while engine speed is strictly above the stored extreme engine-speed
 * limit and vehicle speed is at least the minimum driving speed. Revving at standstill therefore
 * adds nothing. The total is stored at three decimals.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class ExtremeHighEngineSpeedDistanceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {
	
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
		return fmsData.getEngineSpeed() > getPersistencer().loadDouble("ECO_DRIVING_EXTREME_HIGH_ENGINE_SPEED_LIMIT") && fmsData.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED");
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceInExtremeHighEngineSpeed( new Double( getResult() ) );
	}
	
}
