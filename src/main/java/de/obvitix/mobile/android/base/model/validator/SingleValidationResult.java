/*
 * Records one validation outcome as a success flag, an error message and a strict flag, all fixed
 * at construction and only read back through getters.
 */
package de.obvitix.mobile.android.base.model.validator;

/**
 * SingleValidationResult.java: Contains the results of a single validation
 */
public class SingleValidationResult {

	private final String errorMessage;
	private final boolean result;
	private final boolean strict;

	/**
	 * Arguments come in the order result, message, strict, which differs from the order of the
	 * fields.
	 */
	public SingleValidationResult(boolean result, String errorMessage, boolean strict) {
		this.result = result;
		this.strict = strict;
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public boolean isStrict() {
		return strict;
	}

	public boolean wasSuccessful() {
		return this.result;
	}
}
