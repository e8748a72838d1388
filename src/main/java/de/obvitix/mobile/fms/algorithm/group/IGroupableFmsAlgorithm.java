/*
 * Algorithm that can be limited to one value range for bucketing.
 */
package de.obvitix.mobile.fms.algorithm.group;

import de.obvitix.mobile.fms.algorithm.IFmsAlgorithm;

public interface IGroupableFmsAlgorithm extends IFmsAlgorithm {
	void setThreshold(double minValue, double maxValue);
}
