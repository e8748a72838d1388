package de.obvitix.mobile.android.base.util.validation.validator;

import android.content.Context;

import de.obvitix.mobile.base.android.R;

import java.text.MessageFormat;

/**
 * Base class for number validator. It validates a string form of a number
 * against a min and max value.
 *
 * @param <T>
 *            Comparable type the string is converted to
 */
public abstract class TypedStringRangeValidator<T extends Comparable<T>> extends AbstractValidator<String> {

    private static final long serialVersionUID = 3763550155051298013L;
    /**
     * Built lazily from getMin/getMax and cached; subclasses reset it to null whenever a bound
     * changes so it is rebuilt.
     */
    protected RangeValidator<T> validator = null;

    private RangeValidator<T> getValidator() {
        if (validator == null) {
            validator = new RangeValidator<T>(getMin(), getMax());
        }
        return validator;
    }

    protected abstract T cast(String value);

    @Override
    public String getDefaultErrorMessage(Context context) {
        // "{0}" is kept for the value; the bounds fill {1} and {2}.
        return MessageFormat.format(context.getString(R.string.lbl_number_range_error_default), "{0}", getMin(), getMax());
    }

    @Override
    public String getErrorMessage(Context context) {
        String errorMessage = super.getErrorMessage(context);
        return errorMessage == null ? null : errorMessage;
    }

    protected abstract T getMax();

    protected abstract T getMin();

    @Override
    public boolean validate(String value) {
        if (value == null) {
            return false;
        }
        // A null from cast, for text that does not parse, makes the range check fail.
        T val = cast(value);
        return getValidator().validate(val);
    }

}
