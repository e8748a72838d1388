/*
 * Holds up to four digital input states of a trailer box by position. A position that was never
 * set stays null. Callers read the states by index or iterate over all four slots.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import java.util.HashMap;
import java.util.Iterator;

public class DigitalInputData extends AbstractTrailerBoxData implements Iterable<Integer> {
	private static final long serialVersionUID = 5140011482566104867L;
	
	public static final int DIGITAL_INPUT_LOW = 0;
	public static final int DIGITAL_INPUT_HIGH = 1;
	public static final int DIGITAL_INPUT_ERROR = 2;
	public static final int DIGITAL_INPUT_NOT_AVAILABLE = 3;
	
	/**
	 * Fixed four slots, so setDigitalInput and getDigitalInput accept only positions 0 to 3; any
	 * other index throws ArrayIndexOutOfBoundsException.
	 */
	Integer[] digitalInputs = new Integer[4];
	
	/**
	 * Left empty, so digital inputs add no keys to TrailerBoxData.getAllValues.
	 */
	@Override
	protected void addImportantValuesForEventEngine(HashMap<String, String> values) {
		// Not sufficient implemented for use in event engine
	}
	
	public Integer getDigitalInput(int position) {
		return digitalInputs[position];
	}

	@Override
	public boolean hasData() {
		// True as soon as one slot holds a value; for example [null, 1, null, null] has data.
		for (Integer digitalInput : digitalInputs) {
			if (digitalInput != null) {
				return true;
			}
		}
		return false;
	}
	
	@Override
    public Iterator<Integer> iterator() {
		// Walks the array in index order and yields nulls too, so a caller always gets exactly
		// four elements.
		return new Iterator<Integer>() {
			private int pos = 0;
			
	        @Override
	        public boolean hasNext() {
	            return digitalInputs.length > pos;
	        }

	        @Override
	        public Integer next() {
	            return digitalInputs[pos++];
	        }

	        @Override
	        public void remove() {
	            throw new UnsupportedOperationException("Cannot remove an element of an array.");
	        }
	    };
	}
	
	public void setDigitalInput(int position, Integer value) {
		digitalInputs[position] = value;
	}
	
}
