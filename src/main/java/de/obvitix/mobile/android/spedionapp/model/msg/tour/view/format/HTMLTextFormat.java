/*
 * Shows an HTML text as a one-line description naming the page title, and links the whole line so
 * that a tap opens the full HTML in the offline browser. Format stores the raw text and the title
 * in fields, which the click listener reads later, so a tap shows the text from the last format
 * call.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.content.Intent;
import android.text.SpannableString;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.text.TextIntent;
import de.obvitix.mobile.android.spedionapp.ui.web.OfflineWebBrowserActivity;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class HTMLTextFormat extends LinkedTextFormat {

    private String htmlTitle;
    private String orginalText;

    public HTMLTextFormat() {
        super();
    }

    private void extractAndSetTitle(String text) {
        // Reset first so that a text without a title does not keep the previous one.
        htmlTitle = null;

        if (text != null) {
            // Takes the title inside the head, so "<head><title>Plan</title></head>" yields
            // "Plan"; the match is case-sensitive.
            String regex = "<head>.*?<title>(.*?)</title>.*?</head>";
            Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                htmlTitle = matcher.group(1);
            }
        }
    }

    @Override
    public SpannableString format(SpannableString unformattedText, ContextWrapper ctx) {
        setOrginalText(unformattedText.toString());
        extractAndSetTitle(unformattedText.toString());

        // Inserts the title, quoted and followed by a space, or an empty string into the localized
        // description.
        return new SpannableString(MessageFormatWithQuoteEscaping.format(ctx.getString(R.string.html_text_format_desc),
                getHTMLTitle() != null ? "\"" + getHTMLTitle() + "\" " : ""));
    }

    @Override
    protected IOnLinkClickedListener getOnLinkClickedListener() {
        return new IOnLinkClickedListener() {

            @Override
            public void onLinkClicked(String href, ContextWrapper ctx) {
                // Passes an empty title when none was found.
                Intent intent = new TextIntent(
                        getOrginalText(),
                        getHTMLTitle() != null ? getHTMLTitle() : "");
                intent.setClass(ctx, OfflineWebBrowserActivity.class);
                ctx.startActivity(intent);
            }
        };
    }

    @Override
    protected Pattern getRegExPattern() {
        // Ignores any regEx attribute, so the whole line is always linked.
        return Pattern.compile(".*");
    }

    public String getHTMLTitle() {
        return htmlTitle;
    }


    public String getOrginalText() {
        return orginalText;
    }


    public void setOrginalText(String orginalText) {
        this.orginalText = orginalText;
    }

}
