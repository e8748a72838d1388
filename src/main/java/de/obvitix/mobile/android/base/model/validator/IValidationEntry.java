/*
 * Describes a serializable entry that checks its own value or a given one and reports a
 * SingleValidationResult.
 */
package de.obvitix.mobile.android.base.model.validator;

import java.io.Serializable;

public interface IValidationEntry<T> extends Serializable {

	String getErrorMessage();

	T getValidationValue();

	boolean isValidationWhileTypingActive();

	SingleValidationResult validate();

	SingleValidationResult validate(T value);

	boolean validateSilent();

	void stopValidation();

}
