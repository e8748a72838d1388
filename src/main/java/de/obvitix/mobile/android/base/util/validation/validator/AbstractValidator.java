/*
 * Base for validators configured from XML attributes. Subclasses implement the protected
 * single-argument validate. The public validate runs it and then notifies an optional callback of
 * the outcome. The error message falls back from the configured text to the subclass default, and
 * the short message falls back further to the full one.
 */
package de.obvitix.mobile.android.base.util.validation.validator;

import android.content.Context;

import de.obvitix.mobile.android.base.model.validator.IValidationCallback;
import de.obvitix.mobile.android.base.model.validator.IValidator;

import org.simpleframework.xml.Attribute;

public abstract class AbstractValidator<T> implements IValidator<T> {

    private static final long serialVersionUID = -6559545720680587763L;

    @Attribute(required = false)
    protected String errorText;

    @Attribute(required = false)
    protected String shortErrorMessage;

    @Attribute(required = false)
    protected Boolean strict = false;

    /**
     * These defaults apply when the XML attribute is absent: not strict, and validation while
     * typing on.
     */
    @Attribute(required = false)
    protected Boolean validateWhileTyping = true;

    @Override
    public String getErrorMessage(Context context) {
        if (errorText != null) {
            return errorText;
        } else {
            return getDefaultErrorMessage(context);
        }
    }

    @Override
    public final String getShortErrorMessage(Context context) {
        if (shortErrorMessage != null) {
            return shortErrorMessage;
        }
        return getErrorMessage(context);
    }

    /**
     * A null callback is skipped, so callers can validate without UI feedback.
     */
    protected void informCallbacks(boolean successfull, IValidationCallback icb) {
        if (icb != null) {
            if (successfull) {
                icb.onValidationSuccessful();
            } else {
                icb.onValidationFailed();
            }
        }
    }

    @Override
    public boolean isStrict() {
        return strict;
    }

    @Override
    public boolean isValidationWhileTypingActive() {
        return validateWhileTyping;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    @Override
    public boolean validate(T value, IValidationCallback icb) {
        boolean result = validate(value);
        informCallbacks(result, icb);
        return result;
    }

    /**
     * Abstract method to execute here the validation.
     */
    protected abstract boolean validate(T string);

}
