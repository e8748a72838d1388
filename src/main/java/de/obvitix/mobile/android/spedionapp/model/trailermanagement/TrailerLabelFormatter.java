/*
 * Builds a short display label for a trailer or load carrier: its translated type, followed by
 * either its number plate or its name. The number plate is chosen only when the stored trailer
 * definitions ask for it and the plate is non-empty. When no type is set, the caller's fallback is
 * returned instead. nullToEmpty turns null text into an empty string.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionsPrefLoader;

public abstract class TrailerLabelFormatter {

    public static String buildTrailerLabel(ContextWrapper ctx, LanguageTranslator translator,
        ILoadCarrierOrTrailer trailerOrLoadCarrier, String fallback) {
        StringBuilder trailerLabel = new StringBuilder(32);
        if (trailerOrLoadCarrier.getType() != null) {
            trailerLabel.append(trailerOrLoadCarrier.getTranslatedType(translator));
            if (trailerOrLoadCarrier.getName() != null) {
                // The definitions are loaded from preferences only when a name exists, because
                // only then must the identifier be chosen.
                TrailerManagementDefinitions trailerManagementDefinitions = TrailerManagementDefinitionsPrefLoader
                        .getTrailerManagementDefinitions(ctx);
                trailerLabel.append(" ");
                if (trailerManagementDefinitions.isUseNumberplateAsIdentifier()
                        && trailerOrLoadCarrier.getNumberPlate() != null && !trailerOrLoadCarrier.getNumberPlate().equals(""))
                    trailerLabel.append(trailerOrLoadCarrier.getNumberPlate());
                else
                    trailerLabel.append(trailerOrLoadCarrier.getName());
                // This separator is appended so that the delete below has exactly two characters
                // to remove; e.g. type Box and name T1 give "Box T1, ", which is trimmed to "Box
                // T1".
                trailerLabel.append(", ");
            }
        }
        // With a null type nothing has been appended, so the fallback is returned even when a name
        // exists.
        if (trailerLabel.length() == 0)
            return fallback;
        // Only a non-null name added the ", " suffix, so the trim runs only then; a type with a
        // null name yields the translated type alone.
        if (trailerOrLoadCarrier.getName() != null)
            trailerLabel.delete(trailerLabel.length() - 2, trailerLabel.length());
        return trailerLabel.toString();
    }

    public static String nullToEmpty(String text) {
        if (text == null)
            return "";
        return text;
    }

}
