/*
 * Binds a validator to an EditText and turns its verdict into the field's inline error marker. The
 * entry acts as both its own TextWatcher and its own validation callback. When the validator asks
 * for validation while typing, each text change runs validateSilent, and the validator reports
 * back through onValidationFailed or onValidationSuccessful, which set or clear the short message
 * on the field. validate() builds a result with the full error message, and stopValidation
 * detaches the watcher.
 */
package de.obvitix.mobile.android.base.util.validation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import de.obvitix.mobile.android.base.model.validator.IValidationCallback;
import de.obvitix.mobile.android.base.model.validator.IValidationEntry;
import de.obvitix.mobile.android.base.model.validator.IValidator;
import de.obvitix.mobile.android.base.model.validator.SingleValidationResult;

import java.text.MessageFormat;

/**
 * {@link IValidationEntry} basic implementation for {@link EditText} fields
 * 
 */
public class EditTextValidationEntry implements IValidationEntry<EditText>, IValidationCallback, TextWatcher {

	private static final long serialVersionUID = 1489571010227995352L;

	/**
	 * Records whether this entry put an error on the field, so that a success clears only an error
	 * it set itself.
	 */
	private boolean isErrorMessageDisplayed = false;

	private final EditText editText;

	private final String errorMessage;

	private final IValidator<String> validator;

	private final String shortMessage;

	/**
	 * Constructor for simple validation entries.
	 * 
	 * @param editText
	 *            - The edit text containing the value to validate.
	 * @param errorMessage
	 *            - Error message to display in the failure case.
	 * @param shortMessage
	 *            - Short error message to display when used with auto validation
	 *            while typing.
	 * @param validator
	 *            - The validator used to validate given value.
	 */
	public EditTextValidationEntry(EditText editText, String errorMessage, String shortMessage,
			IValidator<String> validator) {
		super();
		this.editText = editText;
		this.errorMessage = errorMessage;
		this.validator = validator;
		this.shortMessage = shortMessage;

		// The fields must be assigned before this check, since it reads the validator. Text
		// already present at construction is checked at once, so a bad preset value shows its
		// marker immediately; empty text is skipped.
		if (isValidationWhileTypingActive()) {
			this.editText.addTextChangedListener(this);
			if (this.editText.getText() != null && this.editText.getText().length() > 0) {
				validateSilent();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public EditText getValidationValue() {
		return editText;
	}

	@Override
	public boolean isValidationWhileTypingActive() {
		return (validator != null ? validator.isValidationWhileTypingActive() : false);
	}

	/**
	 * Runs on every edit, so the marker follows each keystroke.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		validateSilent();
	}

	@Override
	public void onValidationFailed() {
		editText.setError(shortMessage);
		isErrorMessageDisplayed = true;
	}

	@Override
	public void onValidationSuccessful() {
		if (isErrorMessageDisplayed) {
			editText.setError(null);
			isErrorMessageDisplayed = false;
		}
	}

	@Override
	public void stopValidation() {
		editText.removeTextChangedListener(this);
	}

	@Override
	public boolean validateSilent() {
		return validator.validate(editText.getText().toString(), this);
	}

	@Override
	public SingleValidationResult validate() {
		// The field text fills the {0} placeholder of the error message, e.g. "{0} is invalid"
		// with text "abc" becomes "abc is invalid". Passing this entry as the callback also
		// updates the marker.
		final String value = editText.getText().toString();
		return new SingleValidationResult(
				validator.validate(value, this),
				MessageFormat.format(errorMessage, value),
				validator.isStrict());
	}

	@Override
	public SingleValidationResult validate(EditText value) {
		final String string = value.getText().toString();
		// The null callback checks the supplied field without touching this entry's marker.
		return new SingleValidationResult(
				validator.validate(string, null),
				MessageFormat.format(errorMessage, string),
				validator.isStrict());
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

}
