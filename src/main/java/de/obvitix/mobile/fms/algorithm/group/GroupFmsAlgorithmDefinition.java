/*
 * Pairs one bucket algorithm with its range and pushes that range into it on construction, so the
 * stored bounds match.
 */
package de.obvitix.mobile.fms.algorithm.group;

import de.obvitix.mobile.fms.algorithm.IFmsAlgorithm;

public class GroupFmsAlgorithmDefinition {
	public IFmsAlgorithm algo;
	public double minValue;
	public double maxValue;
	
	public GroupFmsAlgorithmDefinition(IGroupableFmsAlgorithm algo, double minValue, double maxValue) {
		this.algo = algo;
		this.minValue = minValue;
		this.maxValue = maxValue;
		algo.setThreshold(minValue, maxValue);
	}
}
