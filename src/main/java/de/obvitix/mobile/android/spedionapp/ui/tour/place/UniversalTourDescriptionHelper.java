/*
 * Turns a list of view-definition entries into display text for a tour place, reading each entry's
 * value from the tour XML through a supplier that can translate values. Both methods resolve a
 * value the same way. Formatted entries go through XmlValueBaseFormater with the translated
 * attribute name, and all others are read directly by attribute name. getDescription builds styled
 * multi-line text with optional titles and per-entry text formats. loadAdditionalAddressData
 * builds a plain multi-line string from the definition's additional address entries.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place;

import android.content.ContextWrapper;
import android.text.SpannableStringBuilder;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ValueByXmlAttributeSelectorWithTranslation;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.PlaceViewDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ViewDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.ISpannableBuilderTextFormat;

import java.util.List;

public class UniversalTourDescriptionHelper {

    public static SpannableStringBuilder getDescription(TourXmlAttributeSelector xmlSelector, List<ViewDefinitionEntry> definitionEntrys, LanguageTranslator translator, ContextWrapper context, boolean alwaysAddTitle) {
        ValueByXmlAttributeSelectorWithTranslation dataSupplier = new ValueByXmlAttributeSelectorWithTranslation(xmlSelector, translator);
        SpannableStringBuilder infoBuf = new SpannableStringBuilder();
        if (definitionEntrys != null) {
            for (ViewDefinitionEntry definitionEntry : definitionEntrys) {
                // The translation flag is set per entry because one supplier serves all entries.
                dataSupplier.setTranslationEnabled(definitionEntry.translateValue);
                Object value;
                // Order matters: an entry that is both formatted and displayOnlyOnValue must use
                // formatOnlyOnValue, so that combination is tested before plain formatting.
                if (definitionEntry.isFormatted && definitionEntry.displayOnlyOnValue) {
                    value = XmlValueBaseFormater.formatOnlyOnValue(dataSupplier, translator.translate(definitionEntry.attributeName), context);
                } else if (definitionEntry.isFormatted) {
                    value = XmlValueBaseFormater.format(dataSupplier, translator.translate(definitionEntry.attributeName), context);
                } else {
                    value = dataSupplier.getValueByXmlAttributeName(definitionEntry.attributeName, context);
                }
                // Entries flagged displayOnlyOnValue are dropped when the value is null or only
                // whitespace. Every other entry produces a line, which may be empty.
                if (!definitionEntry.displayOnlyOnValue || (value != null && value.toString().trim().length() != 0)) {
                    String svalue = value == null ? "" : value.toString();// make sure not to pass "null" string using
                    // naked string builder
                    if (definitionEntry.hasDefinedTitle() || alwaysAddTitle) {

                        // build prefixed title if needed
                        String titel = translator.translate(definitionEntry.getTitle());
                        if (definitionEntry.prefix != null) {
                            titel = translator.translate(definitionEntry.prefix) + titel;
                        }
                        // Example: a prefix translating to "* " and an undefined title translating
                        // to "Weight" give "* Weight: ". The ": " is added only when the entry has
                        // no defined title.
                        if (!definitionEntry.hasDefinedTitle()) {
                            titel = titel + ": ";
                        }
                        // With formatKeyAndValue the title becomes part of the value, so the
                        // entry's text format styles both. Otherwise the title is appended
                        // unstyled before the value.
                        if (definitionEntry.formatKeyAndValue) {
                            svalue = titel + svalue;
                        } else {
                            infoBuf.append(titel);
                        }
                    }
                    // Only a spannable-builder format can style the text; any other or missing
                    // format falls back to appending the raw string.
                    if (definitionEntry.getTextFormat() != null && definitionEntry.getTextFormat() instanceof ISpannableBuilderTextFormat) {
                        ISpannableBuilderTextFormat format = (ISpannableBuilderTextFormat) definitionEntry.getTextFormat();
                        format.formatAndAppend(svalue, context, infoBuf);
                    } else {
                        infoBuf.append(svalue);
                    }
                    infoBuf.append("\n");
                }
            }
            // delete last line break
            if (infoBuf.length() >= 2 && infoBuf.charAt(infoBuf.length() - 1) == '\n') {
                // Example: values "12" and "Berlin" give "12\nBerlin\n", trimmed here to
                // "12\nBerlin". A buffer holding only "\n" is shorter than two characters and
                // keeps it.
                infoBuf.delete(infoBuf.length() - 1, infoBuf.length());
            }
        }
        return infoBuf;
    }

    public static String loadAdditionalAddressData(PlaceViewDefinition def, ValueByXmlAttributeSelectorWithTranslation dataSupplier, LanguageTranslator translator, ContextWrapper context) {
        // Returns null only when the definition has no additional address list; an empty list
        // gives an empty string.
        List<ViewDefinitionEntry> addFields = def.additionalAddressEntrys;
        if (addFields != null) {
            StringBuilder addAddress = new StringBuilder();
            int i = 0;
            for (ViewDefinitionEntry definitionEntry : addFields) {
                // This changes the caller's supplier, which keeps the last entry's translation
                // setting afterwards.
                dataSupplier.setTranslationEnabled(definitionEntry.translateValue);
                Object value;
                if (definitionEntry.isFormatted && definitionEntry.displayOnlyOnValue) {
                    value = XmlValueBaseFormater.formatOnlyOnValue(dataSupplier, translator.translate(definitionEntry.attributeName), context);
                } else if (definitionEntry.isFormatted) {
                    value = XmlValueBaseFormater.format(dataSupplier, translator.translate(definitionEntry.attributeName), context);
                } else {
                    value = dataSupplier.getValueByXmlAttributeName(definitionEntry.attributeName, context);
                }
                if (!definitionEntry.displayOnlyOnValue || (value != null && value.toString().trim().length() != 0)) {
                    String valueAsString = value == null ? "" : value.toString();// make sure not to pass "null" string using
                    // naked string builder
                    addAddress.append(translator.translate(definitionEntry.getTitle()));
                    if (!definitionEntry.hasDefinedTitle()) {
                        addAddress.append(": ");
                    }
                    addAddress.append(valueAsString);
                    // i counts every entry, including skipped ones, so the line break depends on
                    // the entry's position in the list, not on whether a later entry is written.
                    // With three entries, only positions one and two can be followed by a break.
                    if (i < addFields.size() - 1) {
                        addAddress.append("\n");
                    }
                }
                i++;
            }
            return addAddress.toString();
        }
        return null;
    }

}
