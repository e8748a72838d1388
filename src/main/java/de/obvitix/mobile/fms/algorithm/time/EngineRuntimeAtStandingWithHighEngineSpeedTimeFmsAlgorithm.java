/*
 * Narrows standing engine runtime to phases with engine speed above a second minimum and the pedal
 * at most a configured position, using its own persisted duration threshold in the inherited
 * threshold calculator.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class EngineRuntimeAtStandingWithHighEngineSpeedTimeFmsAlgorithm extends EngineRuntimeAtStandingTimeFmsAlgorithm {
	
	@Override
	protected long getThresholdInMillis() {
		// Read when the parent's setPersistencer builds the threshold calculator.
		return getPersistencer().loadLong("ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_TIME_THRESHOLD");
	}
	
	public boolean isActiveWithTimeThresholdCalculation(IFmsData fmsData) {
		// super.isActive is the final threshold-checking isActive, so each call also advances the
		// threshold calculator's state rather than being a pure test.
		return super.isActive(fmsData);
	}
	
	@Override
	public boolean isActiveWithoutTimeThresholdCalculation(IFmsData fmsData) {
		// The parent's standing conditions apply first: no PTO, speed below the minimum driving
		// speed, engine above the standing limit. Then the stricter engine minimum and the pedal
		// maximum must both hold.
		return super.isActiveWithoutTimeThresholdCalculation(fmsData) && //
		      fmsData.getEngineSpeed() > this.getPersistencer().loadDouble("ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_MIN_ENGINE_SPEED") && //
		      fmsData.getAcceleratorPosition() <= this.getPersistencer().loadDouble("ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_MAX_ACCELERATOR_POS");
	}
	
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setEngineRuntimeAtStandingWithHighEngineSpeed(getResultAsDurationAndReset());
	}
}
