/*
 * Chooses between two link formats for each text. Texts containing an html element get the HTML
 * summary format, and others get the long-text preview format, fed with this object's preview
 * length and replacements. Format stores the chosen delegate in a field, and the link pattern,
 * listener and setLinks all forward to it, so format has to run before links are set.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class HTMLOnDemandTextFormat extends LinkedTextFormat {

    @Attribute(required = false)
    private int previewTextLength = 100;
    @ElementList(name = "TextToReplace", required = false)
    public List<ReplaceObject> textToReplaceList = new LinkedList<>();
    /**
     * Used as the delegate until the first format call; it is replaced on every call and so
     * reflects the last text formatted.
     */
    private LinkedTextFormat format = new VeryLongTextFormat();

    private boolean isHTML(String text) {

        if (text != null) {
            // The text is lower-cased first, so "<HTML>…</HTML>" also counts, and DOTALL lets the
            // content span several lines.
            String regex = "<html>.*?</html>";
            Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
            Matcher matcher = pattern.matcher(text.toLowerCase());

            return matcher.find();
        }
        return false;
    }

    @Override
    public SpannableString format(SpannableString unformattedText, ContextWrapper ctx) {
        if (isHTML(unformattedText.toString())) {
            format = new HTMLTextFormat();
        } else {
            VeryLongTextFormat f = new VeryLongTextFormat();
            f.setPreviewTextLength(getPreviewTextLength());
            // Shares the list rather than copying it.
            f.textToReplaceList = textToReplaceList;
            format = f;
        }

        return format.format(unformattedText, ctx);
    }

    @Override
    protected IOnLinkClickedListener getOnLinkClickedListener() {
        return format.getOnLinkClickedListener();
    }

    @Override
    protected Pattern getRegExPattern() {
        return format.getRegExPattern();
    }

    @Override
    public void setLinks(Spannable spannable) {
        format.setLinks(spannable);
    }

    public int getPreviewTextLength() {
        return previewTextLength;
    }

    public void setPreviewTextLength(int previewTextLength) {
        this.previewTextLength = previewTextLength;
    }

}
