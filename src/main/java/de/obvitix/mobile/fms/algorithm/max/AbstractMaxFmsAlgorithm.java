package de.obvitix.mobile.fms.algorithm.max;

import de.obvitix.mobile.fms.algorithm.AbstractFmsAlgorithm;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Abstract FMS implementation for MAX values.
 */
public abstract class AbstractMaxFmsAlgorithm extends AbstractFmsAlgorithm {

	/**
	 * Hold maximum value.
	 */
	private Double maxValue;

	/**
	 * @return Returns the double result value or 0.
	 */
	@Override
	protected double getResultValue() {
		return maxValue == null ? 0d : maxValue.doubleValue();
	}

	/**
	 * Fetch next data record.
	 */
	@Override
	public void setData(IFmsData fmsData) {
		// Null means no record since the last reset, so the first value is taken as is; a negative
		// first reading still becomes the maximum.
		if (maxValue == null) {
			maxValue = getValue(fmsData);
		} else {
			maxValue = Math.max(maxValue.doubleValue(), getValue(fmsData));
		}
	}

	/**
	 * Get value from FmsData for calculation.
	 */
	protected abstract double getValue(IFmsData fmsData);

	/**
	 * Reset maximum value.
	 */
	@Override
	public void reset() {
		maxValue = null;
	}
}
