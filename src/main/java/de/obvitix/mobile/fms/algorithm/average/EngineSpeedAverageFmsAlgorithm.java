/*
 * Averages the engine speed over the samples whose vehicle speed reaches the configured minimum
 * driving speed. The result is reported as a whole number together with the number of samples
 * used.
 */
package de.obvitix.mobile.fms.algorithm.average;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class EngineSpeedAverageFmsAlgorithm extends AbstractAverageFmsAlgorithm {

	private final boolean minSpeedLoaded;
	/**
	 * Stays at the lowest double, letting any speed pass isActive, until getValue loads the
	 * configured minimum.
	 */
	private double minSpeed = -Double.MAX_VALUE;
	
	public EngineSpeedAverageFmsAlgorithm() {
		minSpeedLoaded = false;
	}
	
	private void loadMinSpeed() {
		minSpeed = getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED");
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.IFmsAlgorithm#getResult()
	 */
	@Override
	public String getResult() {
		return getResult("0");
	}
	
	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.average.AbstractAverageFmsAlgorithm#getValue(de.obvitix.mobile.fms.model.IFmsData)
	 */
	@Override
	protected double getValue(IFmsData pnData) {
		// Reloads the minimum on every call, so isActive uses the value loaded by the previous
		// accepted sample.
		loadMinSpeed();
		return pnData.getEngineSpeed();
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.average.AbstractAverageFmsAlgorithm#isActive(de.obvitix.mobile.fms.model.IFmsData)
	 */
	@Override
	public boolean isActive(IFmsData pnData) {
		return pnData.getVehicleSpeed() >= minSpeed;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.IFmsAlgorithm#setResult(de.obvitix.mobile.fms.model.IEcoCluster)
	 */
	@Override
	public void setResult(IEcoCluster pnCluster) {
		// The counter is passed first because getResult resets countOfValue to 0. The pattern "0"
		// gives integer text that new Integer can parse.
		pnCluster.setAverageEngineSpeedCounter(countOfValue);
		pnCluster.setAverageEngineSpeed(new Integer(getResult()));
	}	
}
