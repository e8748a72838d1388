/*
 * Receives the outcome of a validation as one of two notifications.
 */
package de.obvitix.mobile.android.base.model.validator;

public interface IValidationCallback {

	void onValidationFailed();

	void onValidationSuccessful();

}
