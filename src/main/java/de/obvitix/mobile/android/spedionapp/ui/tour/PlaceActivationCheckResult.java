/*
 * Records the outcome of checking whether a place may be activated: an allowed flag and, when
 * activation is not allowed, the reason plus the warning level the tour config assigns to it.
 * Callers can keep the most severe reason across several checks, map it to an action type for an
 * ignored warning, and fetch the dialog text to show. Dialog texts come from the config stored in
 * preferences and are translated, with built-in strings as the fallback.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMultiplePlaceActivationConfig;

import java.io.Serializable;

public class PlaceActivationCheckResult implements Serializable {
    private static final long serialVersionUID = 4910804523060007614L;
    private boolean isAllowed;
    private NotAllowedReason reason;
    private TourMultiplePlaceActivationConfig.TourSortWarningLevel warningLevel;

    /**
     * Reads the config anew from preferences on each call; nothing is cached.
     */
    private TourMultiplePlaceActivationConfig getConfig(ContextWrapper context) {

        return TourMultiplePlaceActivationConfig.loadFromPref(context);
    }

    /**
     * Both sort reasons map to PlaceSortWarningIgnored, and both single-activation reasons map to
     * MultipleToursActiveWarningIgnored. A missing reason gives null.
     */
    public StaticActionDefinitionTypes getStaticActionDefinitionTypeForReason() {
        if (getReason() == null) {
            return null;
        }
        if (getReason().equals(NotAllowedReason.PLACE_SORT)) {
            return StaticActionDefinitionTypes.PlaceSortWarningIgnored;
        } else if (getReason().equals(NotAllowedReason.TOUR_SORT)) {
            return StaticActionDefinitionTypes.PlaceSortWarningIgnored;
        } else if (getReason().equals(NotAllowedReason.ONLY_ONE_ACTIVE_TOUR_ALLOWED)) {
            return StaticActionDefinitionTypes.MultipleToursActiveWarningIgnored;
        } else if (getReason().equals(NotAllowedReason.ONLY_ONE_PLACE_ALLOWED)) {
            return StaticActionDefinitionTypes.MultipleToursActiveWarningIgnored;
        } else {
            return null;
        }
    }

    public String getTranslatedDialogText(ContextWrapper context) {
        LanguageTranslator translator = new LanguageTranslator(context);

        // For each reason, a configured label wins and is passed through the translator. The
        // built-in resource string is used only when the config holds no label.
        if (getReason().equals(NotAllowedReason.ONLY_ONE_ACTIVE_TOUR_ALLOWED)) {
            String text = getConfig(context).getLabelDialogTourMultipleCheck();
            if (text != null) {
                return translator.translate(text);
            }
            return context.getString(R.string.lbl_default_dialog_tour_multiple_check);

        } else if (getReason().equals(NotAllowedReason.ONLY_ONE_PLACE_ALLOWED)) {
            String text = getConfig(context).getLabelDialogPlaceMultipleCheck();
            if (text != null) {
                return translator.translate(text);
            }
            return context.getString(R.string.lbl_alert_place_activation_not_allowed);

        } else if (getReason().equals(NotAllowedReason.PLACE_SORT)) {
            String text = getConfig(context).getLabelDialogPlaceSortCheck();
            if (text != null) {
                return translator.translate(text);
            }
            return context.getString(R.string.lbl_default_dialog_place_sort_check);

        } else if (getReason().equals(NotAllowedReason.TOUR_SORT)) {
            String text = getConfig(context).getLabelDialogTourSortCheck();
            if (text != null) {
                return translator.translate(text);
            }
            return context.getString(R.string.lbl_default_dialog_tour_sort_check);
        }

        return null;
    }

    /**
     * Sets the reason and its configured level unconditionally, replacing any earlier pair.
     */
    public void setReasonAndLevel(NotAllowedReason reason, TourMultiplePlaceActivationConfig config) {
        this.reason = reason;
        warningLevel = config.getWarningLevelForReason(reason);
    }

    public void setReasonAndLevelIfHigherLevel(NotAllowedReason newReason, TourMultiplePlaceActivationConfig config) {

        TourMultiplePlaceActivationConfig.TourSortWarningLevel newLevel = config.getWarningLevelForReason(newReason);

        // Replaces the stored pair only when the new level has a strictly higher ordinal. With
        // levels of ordinal 1 then 1 the first reason stays; with 1 then 2 the second is taken.
        // When no level is set yet, the first reason given is taken.
        if (warningLevel == null || warningLevel.ordinal() < newLevel.ordinal()) {
            reason = newReason;
            warningLevel = newLevel;
        }
    }

    public NotAllowedReason getReason() {
        return reason;
    }

    public TourMultiplePlaceActivationConfig.TourSortWarningLevel getWarningLevel() {
        return warningLevel;
    }

    public boolean isAllowed() {
        return isAllowed;
    }

    public void setAllowed(boolean isAllowed) {
        this.isAllowed = isAllowed;
    }

    public enum NotAllowedReason {
        PLACE_SORT, TOUR_SORT, ONLY_ONE_PLACE_ALLOWED, ONLY_ONE_ACTIVE_TOUR_ALLOWED
    }
}
