/*
 * Accepts a string only if it passes the ISO 6346 check-digit test; that check rejects a null
 * value. The error message defaults to a string resource.
 */
package de.obvitix.mobile.android.base.util.validation.validator;

import android.content.Context;

import de.obvitix.mobile.android.base.util.validation.ISO6346ContainerNumberValidationAlgorithm;
import de.obvitix.mobile.base.android.R;

import org.simpleframework.xml.Root;

/**
 * Validates ISO 6346 Container numbers like: FSCU7416710
 *
 */
@Root(strict = false)
public class ISO6346ContainerNumberValidator extends AbstractValidatorWithTitleAndCustomButtons {

    private static final long serialVersionUID = 9036236067391035680L;

    @Override
    public boolean validate(String value) {
        // Each call builds a fresh algorithm, and with it a new character map.
        ISO6346ContainerNumberValidationAlgorithm algo = new ISO6346ContainerNumberValidationAlgorithm();
        return algo.Check(value);
    }

    @Override
    public String getDefaultErrorMessage(Context context) {
        return context.getString(R.string.lbl_container_error_default);
    }

}
