package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.SpannableStringBuilder;

/**
 * A simple interface to append spannable text like text formatter.
 * By implementing this interface, it is made possible to
 * fill parts of spannable string with different text formatters with
 * a spannable string builder.
 *
 */
public interface ISpannableBuilderTextFormat extends ITextFormat {
    /**
     * Appends the formatted text to builder, so several formats can fill one string.
     */
    public void formatAndAppend(String textToFormat, ContextWrapper ctx, SpannableStringBuilder builder);
}
