package de.obvitix.mobile.android.base.model.validator;

/**
 * ValidationSummary.java: Contains the results of several validations
 */
public class ValidationSummary {
	private final String errorTitle;
	/**
	 * Starts as successful, so a summary with nothing added reports success and an empty message.
	 */
	private Boolean result = Boolean.valueOf(true);
	private boolean strict = false;
	private StringBuilder builder;// Collects the error messages of all validators

	/**
	 * Class constructor.
	 * The errorTitle parameter is used as the header of an error dialog to be displayed if the
	 * validation fails.
	 */
	public ValidationSummary(String errorTitle) {
		this.errorTitle = errorTitle;
		this.builder = new StringBuilder(32);
	}

	/**
	 * Success is the AND of all results. Strictness and the message change only on failures. For
	 * example, adding ok, then fail(not strict), then fail(strict) gives false, strict, and two
	 * message lines.
	 */
	public void add(SingleValidationResult summary) {
		this.result = Boolean.valueOf(
				result.booleanValue() && summary.wasSuccessful()
		);
		if (!summary.wasSuccessful()) {
			strict = strict || summary.isStrict();// once a validator is strict, the whole validation summary is strict
			// Every message ends with a newline, so a non-empty text always ends with one.
			this.builder.append(summary.getErrorMessage()).append("\n");
		}
	}

	public String getErrorMessage() {
		return this.builder.toString();
	}

	public boolean wasSuccessful() {
		return result.booleanValue();
	}

	public String getErrorDialogTitle() {
		return this.errorTitle;
	}

	public boolean isStrict() {
		return strict;
	}
}
