package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.SpannableString;

/**
 * A text together with the format that is applied to it.
 */
public class FormattedText {

    private String text;
    private ITextFormat format;

    /**
     * Applies the format to the text.
     *
     * @return the formatted text
     */
    public SpannableString getText(ContextWrapper ctx) {
        // Each call builds a fresh spannable, so a format may change it without touching the
        // stored text. A null format throws here.
        SpannableString spannableString = new SpannableString(text);

        return getFormat().format(spannableString, ctx);
    }

    public ITextFormat getFormat() {
        return format;
    }

    public String getUnformattedText() {
        return text;
    }

    public void setFormat(ITextFormat format) {
        this.format = format;
    }

    public void setText(String text) {
        this.text = text;
    }

}
