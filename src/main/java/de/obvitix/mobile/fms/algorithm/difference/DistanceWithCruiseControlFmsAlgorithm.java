/*
 * Totals distance driven with cruise control on and speed strictly above the stored minimum
 * driving speed. Samples at or below that speed close the span. The total is stored at three
 * decimals as distance with cruise control.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class DistanceWithCruiseControlFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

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
	    return fmsData.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") && fmsData.isCruiseControlActive();	
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceWithCruiseControl( new Double( getResult() ) );
	}
	
}
