/*
 * Totals fuel used, from the total-fuel-consumption reading, while an owned engine-runtime time
 * algorithm's threshold check reports active. That check decides every span boundary for this
 * total. The result passes three decimals and a factor of 100 to the base getResult.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.algorithm.time.EngineRuntimeAtStandingWithHighEngineSpeedTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IExtendedPersistencer;
import de.obvitix.mobile.fms.model.IFmsData;

public class FuelConsumptionAtStandWithHighEngineSpeedDifferenceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	private EngineRuntimeAtStandingWithHighEngineSpeedTimeFmsAlgorithm timeAlgo = new EngineRuntimeAtStandingWithHighEngineSpeedTimeFmsAlgorithm();  
	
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
		return timeAlgo.isActiveWithTimeThresholdCalculation(fmsData);
	}	
	
	@Override
	public void setPersistencer(IExtendedPersistencer persistencer) {
		// The owned time algorithm receives the same persistencer as this instance, so its check
		// reads the same settings source.
		super.setPersistencer(persistencer);
		timeAlgo.setPersistencer(persistencer);
	}	
	
	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setFuelConsumptionAtStandingWithHighEngineSpeed( new Double( getResult() ) );
	}
	
}
