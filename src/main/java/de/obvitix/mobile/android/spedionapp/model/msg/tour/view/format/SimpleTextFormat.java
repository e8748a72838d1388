/*
 * Applies character styles to a range of a Spannable: foreground color, underline, bold or italic,
 * and relative text size, all read from XML attributes. Both entry points lead into
 * format(Spannable, int, int), which calls the four span setters in turn over the same range. Each
 * setter adds its span only when its setting is active.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SimpleTextFormat implements ISpannableBuilderTextFormat {

    @Attribute(required = false)
    private Float textSizeMultiplicator;

    /**
     * This is not an XML field itself; the "color" attribute reaches it through the
     * getColorCode/setColorCode pair. A null value leaves out the color span.
     */
    private Integer color = Color.RED;

    @Attribute(required = false)
    private boolean underline = false;

    @Attribute(required = false)
    private boolean bold = false;

    @Attribute(required = false)
    private boolean italic = false;

    @Override
    public SpannableString format(SpannableString text, ContextWrapper context) {
        format(text, 0, text.length());
        return text;
    }

    private void setBoldAndItalic(Spannable SpannableString, int start, int end) {
        int typeface = Typeface.NORMAL;
        if (bold) {
            if (italic) {
                typeface = Typeface.BOLD_ITALIC;
            } else {
                typeface = Typeface.BOLD;
            }
        } else if (italic) {
            typeface = Typeface.ITALIC;
        }
        // Typeface.NORMAL is 0 and the styled constants are positive, so with neither flag set no
        // StyleSpan is added.
        if (typeface > 0) {
            SpannableString.setSpan(new StyleSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void setTextSize(Spannable SpannableString, int start, int end) {
        if (textSizeMultiplicator != null) {
            SpannableString.setSpan(new RelativeSizeSpan(textSizeMultiplicator), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void setUnterline(Spannable SpannableString, int start, int end) {
        if (underline) {
            SpannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void formatAndAppend(String text, ContextWrapper context, SpannableStringBuilder spannableStringBuilder) {
        // start is taken before the append, so the spans cover only the new text; for example, a
        // builder of length 10 plus "abc" gives the range 10..13.
        int start = spannableStringBuilder.length();
        int end = spannableStringBuilder.length() + text.length();
        spannableStringBuilder.append(text);
        this.format(spannableStringBuilder, start, end);
    }

    @Attribute(required = false, name = "color")
    public String getColorCode() {
        // Yields the decimal int, so the default red becomes "-65536" rather than a hex code.
        return getColor() + "";
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    @Attribute(required = false, name = "color")
    public void setColorCode(String string) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. If parsing fails, the error
        // is logged and the previous color stays.
        try {
            setColor(Color.parseColor(string));
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    /**
     * Each span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge of the range
     * does not pick up the styling.
     */
    public void format(Spannable spannableString, int start, int end) {
        setColor(spannableString, start, end);
        setUnterline(spannableString, start, end);
        setBoldAndItalic(spannableString, start, end);
        setTextSize(spannableString, start, end);
    }

    protected void setColor(Spannable spannableString, int start, int end) {
        if (this.getColor() != null) {
            spannableString.setSpan(new ForegroundColorSpan(this.getColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public Integer getColor() {
        return color;
    }


}
