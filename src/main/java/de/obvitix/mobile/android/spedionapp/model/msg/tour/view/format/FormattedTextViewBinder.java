/*
 * Binds list cells for a SimpleAdapter. Highlight data sets the background, and FormattedText data
 * is formatted, made clickable when its format carries links, and placed into a TextView. The
 * highlight binder is tried first. Data that neither binder handles is left to the adapter's
 * default binding by returning false. The activity held here is given to formats that need one and
 * also serves as the formatting context.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.app.Activity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * Encapsulates a view binder of the highlight infos with the binder for an
 * additional formatting
 *
 */
public class FormattedTextViewBinder implements SimpleAdapter.ViewBinder {
    private HighlightViewBinder highlightViewBinder;

    private final Activity act;

    public FormattedTextViewBinder(Activity ctx, int defaultBackgroundColor) {
        this(ctx);
        highlightViewBinder = new HighlightViewBinder(defaultBackgroundColor);
    }

    public FormattedTextViewBinder(Activity ctx) {
        this.act = ctx;
        highlightViewBinder = new HighlightViewBinder();
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // Highlight info claims the view outright, so no text binding happens for it.
        if (highlightViewBinder.setViewValue(view, data, textRepresentation)) {
            return true;
        }

        if ((view instanceof TextView) && (data instanceof FormattedText)) {
            TextView textView = (TextView) view;
            FormattedText formattedTextObj = (FormattedText) data;

            // Must come before formatting and linking so that click handlers already have the
            // activity.
            if (formattedTextObj.getFormat() instanceof IActivityNeededTextFormat) {
                ((IActivityNeededTextFormat) formattedTextObj.getFormat()).setActivity(act);
            }

            if (formattedTextObj.getFormat() instanceof LinkedTextFormat) {
                LinkedTextFormat linkFormat = (LinkedTextFormat) formattedTextObj.getFormat();

                // Formatting runs before setLinks, because some formats choose their link pattern
                // or listener while formatting.
                SpannableString spannableStringObj = formattedTextObj.getText(act);
                linkFormat.setLinks(spannableStringObj);

                textView.setText(spannableStringObj, TextView.BufferType.SPANNABLE);
                // Without the link movement method the spans would not react to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                //No linkified string
                textView.setText(formattedTextObj.getText(act), TextView.BufferType.SPANNABLE);
            }

            return true;
        } else {
            return false;
        }
    }

}
