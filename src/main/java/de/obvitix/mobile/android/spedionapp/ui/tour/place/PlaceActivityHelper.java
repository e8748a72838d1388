/*
 * Place screen helpers: one fills a TextView, the other turns a view definition entry into a row
 * map with "key", "value" and "HighlightingInfo" entries and appends it to a list. The row's value
 * is either a plain string or a FormattedText carrying the entry's text format.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ValueByXmlAttributeSelectorWithTranslation;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ViewDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.AttachmentFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.FormattedText;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HighlightingInfo;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.HashMap;
import java.util.List;

public class PlaceActivityHelper {
    /**
     * Null content is shown as an empty text, and the view is made visible in every case.
     */
    static public void setTextOfTextView(View layoutViewContainer, int textViewId, String content) {
        TextView textViewHead = layoutViewContainer.findViewById(textViewId);
        textViewHead.setText(content != null ? content : "");
        textViewHead.setVisibility(View.VISIBLE);
    }

    static public void addViewDefinitionEntryToKeyValueList(List<HashMap<String, Object>> data, ViewDefinitionEntry ent, ValueByXmlAttributeSelectorWithTranslation placeWrapper, LanguageTranslator languageTranslator, Place place, ContextWrapper contextWrapper) {
        // The translation setting is applied per entry before reading, because the same wrapper is
        // reused across entries.
        placeWrapper.setTranslationEnabled(ent.translateValue);

        Object value;

        // For formatted entries, the attribute name serves as a translated format template filled
        // from the wrapper; otherwise it names the attribute that is read directly.
        if (ent.isFormatted) {
            value = XmlValueBaseFormater.format(placeWrapper, languageTranslator.translate(ent.attributeName), contextWrapper);
        }
        else {
            value = placeWrapper.getValueByXmlAttributeName(ent.attributeName, contextWrapper);
        }

        // Null or whitespace-only values add no row at all.
        if (value != null && (!value.toString().trim().equals(""))) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("key", languageTranslator.translate(ent.getTitle()));

            // Attributes changed by a tour update get colored highlighting; all others get an
            // empty HighlightingInfo, so every row has the key.
            if (place.getTourUpdateUtility().isUpdatedKey(ent.attributeName)) {
                item.put("HighlightingInfo", HighlightingInfo.CreateByColor(contextWrapper));
            }
            else {
                item.put("HighlightingInfo", new HighlightingInfo());
            }

            if (ent.getTextFormat() != null) {
                if (ent.getTextFormat() instanceof AttachmentFormat) {
                    // For attachment formats, the shown text is a localized label that includes
                    // the attachment count, instead of the raw value.
                    AttachmentList attachmentList = (AttachmentList) placeWrapper.getValueByXmlAttributeName(ent.attributeName, contextWrapper);

                    if (attachmentList != null) {
                        FormattedText text = new FormattedText();
                        text.setText(MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_show_attachments), attachmentList.size()));

                        // Text should be translated, but value should not
                        placeWrapper.setTranslationEnabled(false);
                        text.setFormat(new AttachmentFormat(attachmentList));
                        // Restores the entry's own translation setting after building the
                        // attachment format.
                        placeWrapper.setTranslationEnabled(ent.translateValue);

                        item.put("value", text);
                    }
                }
                else {
                    // Any other format wraps the value's string form together with the entry's
                    // format.
                    FormattedText text = new FormattedText();
                    text.setText(value.toString());
                    text.setFormat(ent.getTextFormat());
                    item.put("value", text);
                }
            }
            else {
                item.put("value", value.toString());
            }

            data.add(item);
        }
    }
}
