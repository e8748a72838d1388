package de.obvitix.mobile.android.base.util.validation;

import de.obvitix.mobile.android.base.model.validator.IValidator;

/**
 * Validator supporting a custom error title with options to
 * modify the value (e.g fix and retry validation) or accept
 * it anyway.
 *
 */
public interface IValidatiorWithTitleAndCustomButtons extends IValidator<String> {

	/**
	 * The title of error dialog that will be displayed in the error
	 * case.
	 */
	String getErrorTitle();

	/**
	 * The label of the accept value button.
	 */
	String getAcceptValueButtonLabel();

	/**
	 * The label of the modify/retry button.
	 */
	String getChangeValueButtonLabel();
}
