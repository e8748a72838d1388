/*
 * Checks that a comparable value lies between two inclusive bounds. A null bound leaves that side
 * open, and a null value always fails.
 */
package de.obvitix.mobile.android.base.util.validation.validator;

import android.content.Context;

import de.obvitix.mobile.base.android.R;

import java.text.MessageFormat;

/**
 * Validator that checks that an element is between two
 * values.
 * 
 * 
 */
public class RangeValidator<T extends Comparable<T>> extends AbstractValidator<T> {

	private static final long serialVersionUID = -954000261673993242L;
	private T min;
	private T max;

	/**
	 * Basis constructor.
	 * 
	 * @param min
	 *            - Minimum allowed value.
	 * @param max
	 *            - Maximum allowed value.
	 */
	public RangeValidator(T min, T max) {
		super();
		this.min = min;
		this.max = max;
	}

	@Override
	public String getDefaultErrorMessage(Context context) {
		// Passing the literal "{0}" as the first argument puts the placeholder back into the
		// result, so the checked value can fill it later; with min 1 and max 10, the bounds fill
		// {1} and {2}.
		return MessageFormat.format(context.getString(R.string.lbl_number_range_error_default), "{0}", min, max);
	}

	@Override
	public String getErrorMessage(Context context) {
		String errorMessage = super.getErrorMessage(context);
		return errorMessage == null ? null : errorMessage;
	}

	@Override
	public boolean validate(T value) {
		boolean hasPassed = false;
		if (value != null) {
			// The comparison runs from the bound's side, min <= value and max >= value, so a value
			// equal to a bound passes.
			boolean greaterThanMin = (min == null) || min.compareTo(value) <= 0;
			boolean smallerThanMax = (max == null) || max.compareTo(value) >= 0;
			hasPassed = greaterThanMin && smallerThanMax;
		}
		return hasPassed;
	}

}
