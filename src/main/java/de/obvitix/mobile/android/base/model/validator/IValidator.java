/*
 * Describes a serializable validator for T values whose validate returns a boolean and also takes
 * an IValidationCallback, and which supplies error messages in default, full and short forms for a
 * Context.
 */
package de.obvitix.mobile.android.base.model.validator;

import android.content.Context;

import java.io.Serializable;

public interface IValidator<T> extends Serializable {
	String getDefaultErrorMessage(Context context);

	String getErrorMessage(Context context);

	String getShortErrorMessage(Context context);

	boolean isStrict();

	boolean isValidationWhileTypingActive();

	boolean validate(T obj, IValidationCallback iValidationCallback);
}
