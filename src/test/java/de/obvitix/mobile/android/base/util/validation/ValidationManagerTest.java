/*
 * Checks single validators on accepted and refused input, and a ValidationManager that validates
 * several EditText fields at once. Validators are called here with null as their second argument.
 * The form test shows that only a failing entry's message goes into the summary and that its short
 * error text is set on the failing field, while a passing field keeps no error. Validating again
 * after the input is corrected clears that error.
 */
package de.obvitix.mobile.android.base.util.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import de.obvitix.mobile.android.base.model.validator.ValidationSummary;
import de.obvitix.mobile.android.base.util.validation.validator.ISO6346ContainerNumberValidator;
import de.obvitix.mobile.android.base.util.validation.validator.IntegerRangeValidator;
import de.obvitix.mobile.android.base.util.validation.validator.MinTextLengthValidator;
import de.obvitix.mobile.android.base.util.validation.validator.NotEmptyValidator;
import de.obvitix.mobile.android.base.util.validation.validator.RegexValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input validators on good and bad input, and a form with one empty field. */
@RunWith(RobolectricTestRunner.class)
public class ValidationManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void validatorsAcceptGoodAndRejectBadInput() {
        ISO6346ContainerNumberValidator container = new ISO6346ContainerNumberValidator();
        // The two numbers differ only in the last digit, so the validator must compute the ISO
        // 6346 check digit and not only test the format.
        assertTrue(container.validate("CSQU3054383", null));
        assertFalse(container.validate("CSQU3054384", null));

        // The pattern requires a hyphen between the letter groups, so the same text with a space
        // there is refused.
        RegexValidator plate = new RegexValidator("[A-Z]{1,3}-[A-Z]{1,2} [0-9]{1,4}");
        assertTrue(plate.validate("KA-AB 123", null));
        assertFalse(plate.validate("KA AB 123", null));

        IntegerRangeValidator range = new IntegerRangeValidator();
        range.setMin(1);
        range.setMax(40);
        // The range is inclusive at 40, and text that is not a number is refused by returning
        // false, not by throwing.
        assertTrue(range.validate("40", null));
        assertFalse(range.validate("41", null));
        assertFalse(range.validate("x", null));

        MinTextLengthValidator minLength = new MinTextLengthValidator(3);
        assertTrue(minLength.validate("abc", null));
        assertFalse(minLength.validate("ab", null));
        // The default texts come from the app's resources.
        assertEquals("The input is too short: at least 3 characters are needed.", minLength.getErrorMessage(context));
        assertEquals("This field must not be empty.", new NotEmptyValidator<String>().getErrorMessage(context));
    }

    @Test
    public void formWithOneEmptyFieldFails() {
        EditText name = new EditText(context);
        name.setText("Miller");
        EditText container = new EditText(context);
        container.setText("");

        ValidationManager<EditText> manager = new ValidationManager<>("Check input");
        // Each entry takes the field, the message for the summary, the shorter text set as the
        // field's error, and its validator; this field passes, so its message with {0} never
        // appears.
        manager.addValidationEntry(new EditTextValidationEntry(name, "Name {0} too short", "short", new MinTextLengthValidator(2)));
        manager.addValidationEntry(new EditTextValidationEntry(container, "Container missing", "empty", new NotEmptyValidator<String>()));

        ValidationSummary summary = manager.validate();
        assertFalse(summary.wasSuccessful());
        assertTrue(summary.isStrict());
        // Only the failing entry contributes its message, followed by a newline.
        assertEquals("Container missing\n", summary.getErrorMessage());
        assertEquals("Check input", summary.getErrorDialogTitle());
        assertEquals("empty", container.getError().toString());
        assertNull(name.getError());

        // After the correction, a second run must succeed and remove the error the first run set.
        container.setText("CSQU3054383");
        assertTrue(manager.validate().wasSuccessful());
        assertNull(container.getError());
    }
}
