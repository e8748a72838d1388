/*
 * Counts values that are not null, empty, Integer 0, Double 0.0 or the string "0", so
 * formatOnlyOnValue can tell whether a template resolved to anything.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.format;

public class XmlValueBaseFormaterCounter {
		private int nrOfNonNullValues = 0;

		public void checkValue(Object val) {
			if (val == null) {
				return;
			} else if ((val instanceof String) && val.equals("")) {
				;
			} else if ((val instanceof Integer) && val.equals(0)) {
				;
			} else if ((val instanceof Double) && val.equals(0.0)) {
				;
			} else if ((val instanceof String) && val.equals("0")) {
				;
			} else {
				nrOfNonNullValues++;
			}
		}

		public int getNrOfNonNullValues() {
			return nrOfNonNullValues;
		}
	}
