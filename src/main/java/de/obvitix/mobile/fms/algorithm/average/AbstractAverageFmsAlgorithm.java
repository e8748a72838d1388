/*
 * Averages a per-sample value over the samples that a subclass marks active; inactive samples
 * change neither the sum nor the count. With no active sample the average is 0, while values of
 * 1000 and 1200 average to 1100.
 */
package de.obvitix.mobile.fms.algorithm.average;

import de.obvitix.mobile.fms.algorithm.AbstractFmsAlgorithm;
import de.obvitix.mobile.fms.model.IFmsData;

public abstract class AbstractAverageFmsAlgorithm extends AbstractFmsAlgorithm {
	private Double sumOfValue = 0D;
	/**
	 * Protected so subclasses can report the sample count before reset clears it.
	 */
	protected Long countOfValue = 0L;


	abstract protected double getValue(IFmsData pnData);
	abstract protected boolean isActive(IFmsData pnData);
	
	
	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.AbstractFmsAlgorithm#getResultValue()
	 */
	@Override
	protected double getResultValue() {

		if (countOfValue > 0) {
			return sumOfValue / countOfValue;
		}
		
		return 0D;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.IFmsAlgorithm#reset()
	 */
	@Override
	public void reset() {
		sumOfValue = 0D;
		countOfValue = 0L;		
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.IFmsAlgorithm#setData(de.obvitix.mobile.fms.model.IFmsData)
	 */
	@Override
	public void setData(IFmsData pnData) {
		if (isActive(pnData)) {
			sumOfValue += getValue(pnData);		
			countOfValue++;
		}		
	}
}
