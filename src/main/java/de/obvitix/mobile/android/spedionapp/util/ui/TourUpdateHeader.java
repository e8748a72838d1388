/*
 * Fills a header layout with a text block: a formatted update time, optionally followed by the
 * translated names of deleted fields, one per line. It also shows or hides the header and its
 * content child together. Both methods look up children by id, so the layout holding those ids
 * must already be inflated into this view.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;
import java.util.List;

public class TourUpdateHeader extends LinearLayout {

    public TourUpdateHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TourUpdateHeader(Context context) {
        super(context);
    }

    public void setUpdateText(int stringResourceUpdate,
                              Date updateDate,
                              List<EasyCompareDiff> deletedInputs,
                              LanguageTranslator languageTranslator) {
        TextView tv = (TextView) findViewById(R.id.tv_tour_update_header_text);

        // The string resource is used as a MessageFormat pattern whose first argument receives the
        // update date formatted as two-digit day, month and year plus hours and minutes.
        StringBuilder stringBuilder = new StringBuilder();
        {
            // print update time
            stringBuilder.append(MessageFormatWithQuoteEscaping.format(getContext().getString(stringResourceUpdate),
                    DateUtilities.toString(updateDate, "dd.MM.yy HH:mm")));
        }
        // A null list skips the whole section, but an empty non-null list still prints the title
        // line with no entries beneath it.
        if (deletedInputs != null) {
            // print deleted pertaining attributes
            stringBuilder.append("\n"+getContext().getString(R.string.tour_place_deleted_fields_title));
            for (EasyCompareDiff deletedInput : deletedInputs) {
                // Each deleted field gets its own line prefixed with " - ", using the translated
                // xmlAttributeName, so languageTranslator must be non-null whenever the list has
                // entries.
                stringBuilder.append("\n" + " - " + languageTranslator.translate(deletedInput.xmlAttributeName));
            }
        }
        tv.setText(stringBuilder.toString());
    }

    /**
     * Overloads View.setVisibility(int) with a boolean; the int calls below resolve to the
     * inherited method, so this does not call itself.
     */
    public void setVisibility(boolean isVisible) {
        // The content child is switched along with the container, so both end up in the same
        // state.
        View tv = findViewById(R.id.tv_tour_update_header_content);
        if (isVisible) {
            tv.setVisibility(View.VISIBLE);
            this.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
            this.setVisibility(View.GONE);
        }
    }
}
