/*
 * Input filter that rejects any edit after which the full text would no longer match a regular
 * expression.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExInputFilter implements InputFilter {

    private Pattern mPattern;

    /**
     * An invalid pattern is logged and leaves mPattern null, so the filter then accepts all input.
     */
    public RegExInputFilter(String pattern) {
        try {
            mPattern=Pattern.compile(pattern);
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        if (mPattern != null) {
            // Builds the text as it would be after the edit: dest before dstart, the new source
            // range, then dest from dend on. For dest "12", inserting "a" at position 1 gives
            // "1a2".
            String oldText = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()).toString();
            LogEx.v("TextToCheck=" + oldText);

            Matcher matcher = mPattern.matcher(oldText);
            // matches needs the whole text to fit the pattern; returning "" drops the edit, while
            // returning null keeps it as typed.
            if (!matcher.matches()) {
                return "";
            }
        }


        return null;
    }
}
