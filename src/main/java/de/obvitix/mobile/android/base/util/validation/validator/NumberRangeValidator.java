package de.obvitix.mobile.android.base.util.validation.validator;

import android.util.Log;

import java.util.regex.Pattern;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Validator that checks that a string can be treated as a number and is
 * inclusively between to values.
 *
 */
@Root(name = "NumberRangeValidator")
public class NumberRangeValidator extends TypedStringRangeValidator<Double> {

    private static final long serialVersionUID = -4075862440201162316L;

    private final static String Digits = "(\\p{Digit}+)";

    /**
     * Decimal number with optional sign, optional point as decimal separator
     * and optional surrounding whitespace.
     */
    private final static Pattern doublePattern = Pattern
            .compile("[\\x00-\\x20]*[+-]?" + "((" + Digits + "(\\.)?(" + Digits + "?))" + "|(\\.(" + Digits + "))" + "|)"
                    + "[\\x00-\\x20]*");

    public static boolean isDouble(final String val) {
        if (val == null) {
            return false;
        }

        return doublePattern.matcher(val).matches();
    }

    @Attribute(required = false)
    private Double max;

    @Attribute(required = false)
    private Double min;

    @Override
    protected Double getMax() {
        return max;
    }

    @Override
    protected Double getMin() {
        return min;
    }

    @Override
    protected Double cast(String value) {
        try {
            // Matches forms like "1.", ".5" or " -2 "; Double.valueOf accepts these too, since it
            // ignores surrounding whitespace.
            if (isDouble(value)) {
                // Empty, blank or sign-only text also matches the pattern; valueOf then throws,
                // the exception is logged and null fails the range check.
                return Double.valueOf(value);
            }
        } catch (NumberFormatException e) {
            Log.e("RangeValidation", "Should not happen => fix pattern", e);
        }
        return null;
    }

    /**
     * Setzt den Max-Wert des Validators.
     *
     * @param max
     *            - Neuer Max-Wert.
     */
    public void setMax(Double max) {
        // Drops the cached range check so the next validation uses the new bound.
        this.max = max;
        validator = null;
    }

    /**
     * Setzt den Min-Wert des Validators.
     *
     * @param min
     *            - Neuer Min-Wert.
     */
    public void setMin(Double min) {
        this.min = min;
        validator = null;
    }
}
