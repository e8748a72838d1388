/*
 * Totals fuel used, from the total-fuel-consumption reading, while vehicle speed is below the
 * stored minimum driving speed. The result is formatted through the base getResult with three
 * decimals and a factor of 100.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class FuelConsumptionAtStandDifferenceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	@Override
	public String getResult() {
		return getResult("0.000", 100d);
	}

	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getTotalFuelConsumption();
	}

	public boolean isActive(IFmsData fmsData) {
		return fmsData.getVehicleSpeed() < getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED");
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setFuelConsumptionAtStanding( new Double( getResult() ) );
	}
	
}
