/*
 * Range validation for integer strings, with optional inclusive bounds that come from XML
 * attributes or from the setters.
 */
package de.obvitix.mobile.android.base.util.validation.validator;

import android.util.Log;

import java.util.regex.Pattern;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "IntegerRangeValidator")
public class IntegerRangeValidator extends TypedStringRangeValidator<Integer> {

	private static final long serialVersionUID = -2995298207301351937L;

	/**
	 * Allows only an optional minus sign and ASCII digits: "-12" matches, while "+12", " 12" and
	 * "1.5" do not.
	 */
	private static final Pattern integerPattern = Pattern.compile("^-?\\d+$");

	public static boolean isInteger(final String val) {
		if (val == null) {
			return false;
		}
		return integerPattern.matcher(val).matches();
	}

	@Attribute(required = false)
	private Integer max;
	@Attribute(required = false)
	private Integer min;

	@Override
	protected Integer getMax() {
		return max;
	}

	@Override
	protected Integer getMin() {
		return min;
	}

	@Override
	protected Integer cast(String value) {
		try {
			// Non-matching strings, and digit strings outside the int range such as "3000000000"
			// (which throw and are logged), give null, which the range check rejects.
			if ((value != null) && (isInteger(value))) {
				return Integer.valueOf(value);
			}
		} catch (NumberFormatException e) {
			Log.e("RangeValidation", "Should not happen => fix pattern", e);
		}
		return null;
	}

	public void setMax(Integer max) {
		this.max = max;
		// Drops the cached range validator so the next validation builds one with the new bound.
		validator = null;
	}

	public void setMin(Integer min) {
		this.min = min;
		validator = null;
	}

}
