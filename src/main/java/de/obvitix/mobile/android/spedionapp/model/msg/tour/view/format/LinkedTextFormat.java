package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import java.util.regex.Pattern;

import org.simpleframework.xml.Attribute;

/**
 * This is the helper class for formats that are associated with an hyperlink to
 * do something special as he/she clicks on the formatted text.
 *
 */
public abstract class LinkedTextFormat implements ITextFormat {

    /**
     * The default ".*" makes the whole text one link. The XML attribute or a subclass can change
     * it.
     */
    @Attribute(required = false)
    private String regEx = ".*";

    protected Pattern getRegExPattern() {
        // Compiled on each call, so a later setRegEx takes effect.
        return Pattern.compile(getRegEx());
    }

    /**
     * Turns the regex matches into links that pass their URL to the listener when clicked.
     */
    protected void setLinkifiedSpannable(Spannable text, final IOnLinkClickedListener listener) {
        // The empty scheme leaves the URL exactly the matched text, e.g. "Navigation:48.1,11.5".
        Linkify.addLinks(text, getRegExPattern(), "");

        int spanLen = text.length();
        // Every URL span, including ones already in the text, is swapped for one over the same
        // range. Clicks then go to the listener instead of an intent.
        for (URLSpan span : text.getSpans(0, spanLen, URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (start < 0 || end < 0) {
                // A span with no position stops the loop, and remaining spans keep their default
                // behavior.
                break;
            }
            String url = span.getURL();
            text.removeSpan(span);
            text.setSpan(new URLSpan(url) {
                @Override
                public void onClick(View view) {
                    listener.onLinkClicked(getURL(), new ContextWrapper(view.getContext()));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The spans are added in place, so the spannable must be mutable.
     */
    public void setLinks(Spannable spannedLinksList) {
        setLinkifiedSpannable(spannedLinksList, getOnLinkClickedListener());
    }

    protected abstract LinkedTextFormat.IOnLinkClickedListener getOnLinkClickedListener();

    public interface IOnLinkClickedListener {
        void onLinkClicked(String href, ContextWrapper ctx);
    }

    public String getRegEx() {
        return regEx;
    }

    public void setRegEx(String regEx) {
        this.regEx = regEx;
    }
}
