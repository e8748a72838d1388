/*
 * Totals fuel used while the power take-off is off, vehicle speed is below the minimum driving
 * speed, and engine speed is strictly above the stored maximum standing engine speed. The result
 * uses three decimals and factor 100.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class FuelConsumptionAtStandWithoutPtoDifferenceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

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
		return !fmsData.isPTOPowerTakeoffDeviceActive() && fmsData.getVehicleSpeed() < getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") && fmsData.getEngineSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MAX_ENGINE_SPEED_AT_STANDING") ;
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setFuelConsumptionAtStandingWithoutPto( new Double( getResult() ) );
	}
	
}
