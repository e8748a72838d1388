/*
 * Turns a raw text into a styled one; the context supplies resources such as strings.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.SpannableString;

public interface ITextFormat {
    SpannableString format(SpannableString unformattedText, ContextWrapper ctx);
}
