/*
 * Totals distance driven while vehicle speed is strictly above the stored extreme speed limit,
 * with no other condition. The total is stored at three decimals as distance in extreme high
 * vehicle speed.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class ExtremeHighVehicleSpeedDistanceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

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
		return fmsData.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_EXTREME_HIGH_SPEED_LIMIT");
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceInExtremeHighVehicleSpeed( new Double( getResult() ) );
	}
	
}
