/*
 * Sums the change in a per-sample reading across the stretches where a subclass condition holds.
 * setData opens a span on the first active sample and moves its end with each further active
 * sample. The first inactive sample closes the span and adds end minus start to difference. Both
 * getResult variants close any open span first, so a stretch still in progress is counted.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.algorithm.AbstractFmsAlgorithm;
import de.obvitix.mobile.fms.model.IFmsData;

public abstract class AbstractDifferenceFmsAlgorithm extends AbstractFmsAlgorithm {

	protected Double startValue;
	protected Double endValue;
	protected Double difference = 0d;	

	// adds the pending span between start and end value to the total and clears it
	protected void calcDistance() {
	    if (startValue!=null && endValue!=null) {
		    difference += (endValue-startValue);
		    startValue = null;
		    endValue = null;
	    }
	}
		
	protected String getResult(String format) {
		calcDistance();
		return super.getResult(format);
	}
	
	@Override
	protected double getResultValue() {
		return difference;
	}	

	public void reset() {
		startValue = null;
		endValue = null;
		difference = 0d;
	}

	protected abstract double getValue(IFmsData fmsData);
	protected abstract boolean isActive(IFmsData fmsData);
	
	@Override
	public void setDataIsNotValid(IFmsData fmsData) {
	}	

	// while active, the span is extended; the first inactive sample closes it
	@Override
	public void setData(IFmsData fmsData) {
	    if (isActive(fmsData)) {
	        if (this.startValue == null) {
		        this.startValue = getValue(fmsData);
	        }
		    this.endValue   = getValue(fmsData);
		    
	    } else {
		    // The inactive sample's reading becomes the span's end, so it is counted. For example,
		    // active at 10 and 12, then inactive at 13, adds 3, not 2.
		    this.endValue   = getValue(fmsData);
		    calcDistance();
	    }
	}
	
	protected String getResult(String format, double factor) {
		calcDistance();
		return super.getResult(format, factor);
	}

}
