/*
 * Tracks the highest engine speed fed in through the inherited max logic and stores it in the eco
 * cluster as an integer.
 */
package de.obvitix.mobile.fms.algorithm.max;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * MAX value of rotation speed per minute.
 */
public class EngineSpeedMaxFmsAlgorithm extends AbstractMaxFmsAlgorithm {
	
	@Override
	public String getResult() {
		return getResult("0");
	}
	
	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getEngineSpeed();
	}
	
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		// new Integer parses the text from getResult, so that text must be a plain integer or a
		// NumberFormatException is thrown.
		ecoCluster.setMaxEngineSpeed(new Integer(getResult()));
	}
}
