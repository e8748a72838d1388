/*
 * Accepts strings whose length is at least the configured minimum, which is a required XML
 * attribute.
 */
package de.obvitix.mobile.android.base.util.validation.validator;

import android.content.Context;

import de.obvitix.mobile.base.android.R;

import java.text.MessageFormat;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "MinTextLengthValidator")
public class MinTextLengthValidator extends AbstractValidator<String> {

    @Attribute(required = true)
    private int minTextLength;

    public MinTextLengthValidator() {
    }

    @Override
    public String getDefaultErrorMessage(Context context) {
        // The minimum fills the {0} placeholder of the resource text.
        return MessageFormat.format(context.getString(R.string.input_to_short_text), minTextLength);
    }

    public MinTextLengthValidator(int minTextLength) {
        this.minTextLength = minTextLength;
    }

    @Override
    protected boolean validate(String value) {
        // The bound is inclusive: with a minimum of 3, "ab" fails and "abc" passes.
        return value.length() >= minTextLength;
    }
}
