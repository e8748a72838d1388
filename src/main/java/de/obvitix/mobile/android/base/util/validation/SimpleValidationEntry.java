package de.obvitix.mobile.android.base.util.validation;

import de.obvitix.mobile.android.base.model.validator.IValidationEntry;
import de.obvitix.mobile.android.base.model.validator.IValidator;
import de.obvitix.mobile.android.base.model.validator.SingleValidationResult;

import java.text.MessageFormat;

/**
 * Basis implementation of {@link IValidationEntry} for plain values
 */

public class SimpleValidationEntry<T> implements IValidationEntry<T> {

    private static final long serialVersionUID = 4277927442476758483L;

    T value;

    private final String errorMessage;

    private final IValidator<T> validator;

    /**
     * Constructor for simple validation entries.
     *
     * @param value
     *            - The value to validate.
     * @param errorMessage
     *            - Error message to display in the failure case.
     * @param validator
     *            - The validator used to validate given value.
     */
    public SimpleValidationEntry(T value, String errorMessage, IValidator<T> validator) {
        super();
        // The value is fixed at construction; validate() and validateSilent() always check this
        // value.
        this.value = value;
        this.errorMessage = errorMessage;
        this.validator = validator;
    }

    @Override
    public SingleValidationResult validate() {
        // The error message is a MessageFormat pattern with the value as {0}; no callback is
        // passed, so nothing is marked in the UI.
        return new SingleValidationResult(validator.validate(value, null), MessageFormat.format(getErrorMessage(),
                value), validator.isStrict());
    }

    @Override
    public boolean validateSilent() {
        return validator.validate(value, null);
    }

    /**
     * Checks the given value instead of the stored one.
     */
    @Override
    public SingleValidationResult validate(T value) {
        return new SingleValidationResult(validator.validate(value, null), MessageFormat.format(getErrorMessage(),
                value), validator.isStrict());
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public T getValidationValue() {
        return value;
    }

    /**
     * Always false, so ValidationManager.validateSilent skips these entries and stopValidation has
     * nothing to undo.
     */
    @Override
    public boolean isValidationWhileTypingActive() {
        return false;
    }

    @Override
    public void stopValidation() {
    }

}
