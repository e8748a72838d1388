/*
 * Turns every finished edit into an int for setValue and maps empty or blank text to 0.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.textwatcher;

/**
 * Hears the text as a whole number. An empty text counts as 0; a text that is no whole number
 * (for example only "-") is not passed on.
 */
public abstract class IntegerTextWatcher extends SimpleTextWatcher {

    public abstract void setValue(int value);

    @Override
    public void afterTextChanged(String text) {
        // Trimmed first, so " 42 " gives 42 and all-blank text counts as empty.
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            setValue(0);
            return;
        }
        try {
            // parseInt also throws for values outside the int range, so "3000000000" keeps the
            // last value too.
            setValue(Integer.parseInt(trimmed));
        } catch (NumberFormatException e) {
            // not a number (yet), the last value stays
        }
    }
}
