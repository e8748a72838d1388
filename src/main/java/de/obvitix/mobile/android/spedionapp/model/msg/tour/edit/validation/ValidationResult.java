/*
 * Holds whether a scan passed validation and the text to show; setErrorMessage replaces the same
 * text that getErrorText returns.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.validation;

public class ValidationResult {

	private boolean validated;

	private String errorText;

	public ValidationResult(boolean validated, String errorText) {
		this.validated = validated;
		this.errorText = errorText;
	}

	public String getErrorText() {
		return errorText;
	}

	public boolean isValidated() {
		return validated;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorText = errorMessage;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}
}
