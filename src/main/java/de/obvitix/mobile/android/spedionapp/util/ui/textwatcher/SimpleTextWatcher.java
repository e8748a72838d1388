/*
 * Reduces TextWatcher to a single callback. The two change hooks do nothing, and afterTextChanged
 * hands the Editable on as a String.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that only hears the finished text, as a String.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    public abstract void afterTextChanged(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The String is a snapshot, so later edits to the Editable do not change what the subclass
        // received.
        afterTextChanged(s.toString());
    }
}
