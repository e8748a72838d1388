/*
 * Links a text so that a tap opens the telephone book, searching for the tapped text; the text
 * itself is shown unchanged.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.content.Intent;
import android.text.SpannableString;

import de.obvitix.mobile.android.spedionapp.ui.telephone.TelephonebookActivity;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class PhoneBookSearchTextFormat extends LinkedTextFormat {

    @Override
    public SpannableString format(SpannableString unformattedText, ContextWrapper ctx) {
        return unformattedText;
    }

    @Override
    protected LinkedTextFormat.IOnLinkClickedListener getOnLinkClickedListener() {
        return new LinkedTextFormat.IOnLinkClickedListener() {
            @Override
            public void onLinkClicked(String href, ContextWrapper ctx) {
                Intent intent = new Intent(ctx, TelephonebookActivity.class);
                // The tapped text, as matched by the inherited regEx, becomes the search query.
                intent.putExtra("TELEPHONE_BOOK_SEARCH_QUERY_EXTRA", href);
                ctx.startActivity(intent);
            }
        };
    }

}
