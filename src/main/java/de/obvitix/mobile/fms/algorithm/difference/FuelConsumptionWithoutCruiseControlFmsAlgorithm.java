/*
 * Totals fuel used with cruise control off above the stored minimum driving speed, the counterpart
 * of the with-cruise-control fuel total under the same speed test. It is reported with three
 * decimals and factor 100.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class FuelConsumptionWithoutCruiseControlFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	@Override
	public String getResult() {
		return getResult("0.000", 100d);
	}

	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getTotalFuelConsumption();
	}

	@Override
	public boolean isActive(IFmsData fmsData) {
	    return fmsData.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") && fmsData.isCruiseControlActive() == false;	
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setFuelConsumptionWithoutCruiseControl( new Double( getResult() ) );
	}
	
}
