/*
 * Links coordinate markers in a text to navigation, so a tap passes the matched marker to the
 * navigation starter screen.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.content.Intent;
import android.text.SpannableString;

import de.obvitix.mobile.android.spedionapp.ui.NavigationByUriStarterActivity;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class PositionTextFormat extends LinkedTextFormat {

    public PositionTextFormat() {
        super();

        // Matches a coordinate such as -12.345 or 48.1: one to three digits, a dot, and up to ten
        // decimals.
        String lat = "-?\\d{1,3}\\.\\d{0,10}";

        // Matches for example "(Navigation:48.1,11.5)"; the separator is a comma, semicolon or
        // whitespace, and the parentheses are optional.
        setRegEx("\\(?Navigation:(" + lat + ")[,;\\s](" + lat + ")\\)?");

    }

    @Override
    public SpannableString format(SpannableString unformattedText, ContextWrapper ctx) {
        return new SpannableString(unformattedText);
    }

    @Override
    protected IOnLinkClickedListener getOnLinkClickedListener() {
        return new IOnLinkClickedListener() {

            @Override
            public void onLinkClicked(String href, ContextWrapper ctx) {
                Intent intent = new Intent(ctx,
                        NavigationByUriStarterActivity.class);
                // The whole match, prefix and parentheses included, is passed as the destination.
                intent.putExtra(
                        NavigationByUriStarterActivity.DESTINATION_URI_EXTRA,
                        href);
                ctx.startActivity(intent);
            }
        };
    }

}
