/*
 * Averages the weight of one axle, chosen by a 1-based axle number, over the samples where that
 * weight exceeds 1, and reports it with one decimal.
 */
package de.obvitix.mobile.fms.algorithm.average;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class AxelWeightAverageFmsAlgorithm  extends AbstractAverageFmsAlgorithm {
	private int axis;
	
	public AxelWeightAverageFmsAlgorithm(int pnAxis) {
		this.axis = pnAxis;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.IFmsAlgorithm#getResult()
	 */
	@Override
	public String getResult() {
		return getResult("0.0");
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.average.AbstractAverageFmsAlgorithm#getValue(de.obvitix.mobile.fms.model.IFmsData)
	 */
	@Override
	protected double getValue(IFmsData pnData) {
		double[] value = pnData.getAxleWeights();
		// A missing array, or one shorter than the axle number, yields 0, which isActive then
		// rejects; axle 2 of [5.0, 7.0] reads index 1 and gives 7.0.
		if (value == null || value.length < getAxis()) {
			return 0D;
		}
		return value[getAxis() - 1];
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.average.AbstractAverageFmsAlgorithm#isActive(de.obvitix.mobile.fms.model.IFmsData)
	 */
	@Override
	public boolean isActive(IFmsData pnData) {
		double w = getValue(pnData);
		return w > 1D;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.IFmsAlgorithm#setResult(de.obvitix.mobile.fms.model.IEcoCluster)
	 */
	@Override
	public void setResult(IEcoCluster pnCluster) {
		// A non-positive average is stored as null instead of 0, so an axle with no accepted
		// sample stays unset.
		if (getResultValue() > 0D) {
			pnCluster.setAverageAxelWeight(getAxis(), new Double(getResult()));
		} else {
			pnCluster.setAverageAxelWeight(getAxis(), null);
		}
	}

	/**
	 * @return the axis
	 */
	protected int getAxis() {
		return axis;
	}	
}
