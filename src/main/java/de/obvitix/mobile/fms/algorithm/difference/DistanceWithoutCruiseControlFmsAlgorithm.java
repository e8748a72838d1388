/*
 * Totals distance driven with cruise control off and speed strictly above the stored minimum
 * driving speed. It mirrors the with-cruise-control total, which uses the same speed test, and is
 * stored at three decimals.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DistanceWithoutCruiseControlFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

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
        return fmsData.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") && fmsData.isCruiseControlActive() == false;	
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceWithoutCruiseControl(new Double( getResult() ) );
	}
	
}
