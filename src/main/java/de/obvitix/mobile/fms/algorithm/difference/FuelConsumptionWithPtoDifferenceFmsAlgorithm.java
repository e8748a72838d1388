/*
 * Totals fuel used while the power take-off device is active, at any speed. Unlike the at-stand
 * and cruise-control fuel totals, it calls getResult with only the three-decimal format and no
 * factor.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class FuelConsumptionWithPtoDifferenceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	@Override
	public String getResult() {
		return getResult("0.000");
	}

	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getTotalFuelConsumption();
	}

	@Override
	public boolean isActive(IFmsData fmsData) {
		return fmsData.isPTOPowerTakeoffDeviceActive();
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setFuelConsumptionWithPto( new Double( getResult() ) );
	}
	
}
