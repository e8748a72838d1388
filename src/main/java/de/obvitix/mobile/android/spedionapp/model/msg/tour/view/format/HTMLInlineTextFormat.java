/*
 * Renders HTML markup in a text inline by turning tags into Android spans; on any parsing error it
 * logs the error and shows the raw text.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class HTMLInlineTextFormat implements ITextFormat {

    public HTMLInlineTextFormat() {
        super();
    }

    @Override
    public SpannableString format(SpannableString unformattedText, ContextWrapper ctx) {
        try {
            // Turns tags into styled spans, so for example "<b>x</b>" becomes "x" with a bold
            // span.
            Spanned plainText = Html.fromHtml(unformattedText.toString());
            SpannableString formattedString = new SpannableString(plainText);

            int plainTextLen = plainText.length();
            // Copies each span onto the new string with exclusive bounds; the loop stops at the
            // first span that is no longer attached.
            for (Object span : plainText.getSpans(0, plainTextLen, Object.class)) {
                int start = plainText.getSpanStart(span);
                int end = plainText.getSpanEnd(span);
                if (start < 0 || end < 0) {
                    break;
                }
                formattedString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return formattedString;
        } catch (Exception ex) {
            LogEx.e(ex);
            return unformattedText;
        }
    }
}
