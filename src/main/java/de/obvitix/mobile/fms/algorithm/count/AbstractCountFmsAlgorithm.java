/*
 * Counts rising edges of a condition that each subclass defines in isActive. setData increments
 * counter and calls the counterHappend hook only when the previous record was inactive and this
 * one is active, so the sequence false, true, true, false, true counts 2.
 */
package de.obvitix.mobile.fms.algorithm.count;

import de.obvitix.mobile.fms.algorithm.AbstractFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.IStatefulFmsAlgorithm;
import de.obvitix.mobile.fms.model.IFmsData;

public abstract class AbstractCountFmsAlgorithm extends AbstractFmsAlgorithm implements IStatefulFmsAlgorithm {
	protected Integer counter = 0;
	private Boolean lastActivState = false;

	public AbstractCountFmsAlgorithm() {

	}

	@Override
	public String getResult() {
		return counter.toString();
	}

	@Override
	protected double getResultValue() {
		return counter;
	}

	/**
	 * lastActivState is kept, so a condition still active at reset is not counted again until it
	 * has gone inactive.
	 */
	@Override
	public void reset() {
		counter = 0;
	}

	@Override
	public void setData(IFmsData data) {
		boolean activeState = isActive(data);
		if (!lastActivState && activeState) {
			counter++;
			counterHappend();
		}
		lastActivState = activeState;
	}

	public void counterHappend() {

	}

	public abstract boolean isActive(IFmsData data);

}
