/*
 * Holds four optional entries that switch the place-activation checks on or off and supply each
 * check's warning level and dialog text. The entries are parsed from XML kept in a stored
 * preference. Each check reason maps to one entry. A missing entry reads as inactive, with null
 * text and a null warning level.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.ui.tour.PlaceActivationCheckResult;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TourMultiplePlaceActivationConfig", strict = false)
public class TourMultiplePlaceActivationConfig implements Serializable {
    private static final long serialVersionUID = -5272099981086677717L;

    /**
     * WARN and STRICT are the two levels an entry can carry; an entry defaults to WARN.
     */
    public static enum TourSortWarningLevel {WARN, STRICT}

    @Element(name = "tourSortConfig", required = false)
    private TourMultiplePlaceActivationConfigEntry tourSortConfig;

    @Element(name = "placeSortConfig", required = false)
    private TourMultiplePlaceActivationConfigEntry placeSortConfig;

    @Element(name = "tourMultipleConfig", required = false)
    private TourMultiplePlaceActivationConfigEntry tourMultipleConfig;

    @Element(name = "placeMultipleConfig", required = false)
    private TourMultiplePlaceActivationConfigEntry placeMultipleConfig;

    /**
     * Maps TOUR_SORT, PLACE_SORT, ONLY_ONE_ACTIVE_TOUR_ALLOWED and ONLY_ONE_PLACE_ALLOWED to their
     * entries. A null reason or any other reason yields null.
     */
    private TourMultiplePlaceActivationConfigEntry getConfigForReason(PlaceActivationCheckResult.NotAllowedReason reason) {
        if (reason == null)
            return null;
        if (reason.equals(PlaceActivationCheckResult.NotAllowedReason.TOUR_SORT))
            return tourSortConfig;
        if (reason.equals(PlaceActivationCheckResult.NotAllowedReason.PLACE_SORT))
            return placeSortConfig;
        if (reason.equals(PlaceActivationCheckResult.NotAllowedReason.ONLY_ONE_ACTIVE_TOUR_ALLOWED))
            return tourMultipleConfig;
        if (reason.equals(PlaceActivationCheckResult.NotAllowedReason.ONLY_ONE_PLACE_ALLOWED))
            return placeMultipleConfig;
        return null;
    }

    /**
     * Returns null when the preference is missing or empty, and also, after logging, when parsing
     * throws. Callers cannot tell these cases apart and must treat null as "no configuration".
     */
    public static TourMultiplePlaceActivationConfig loadFromPref(ContextWrapper context) {
        try {
            String xml = PrefsHelper.loadPref(context, "TOUR_MULTIPLE_PLACE_ACTIVATION_CONFIG");
            if (xml != null && xml.length() > 0)
                return (TourMultiplePlaceActivationConfig) SimpleXMLSerializer.deserializeFromString(TourMultiplePlaceActivationConfig.class, xml);
            else
                return null;
        } catch (Exception e) {
            LogEx.e(e);
            return null;
        }
    }

    public String getLabelDialogPlaceMultipleCheck() {
        if (placeMultipleConfig != null)
            return placeMultipleConfig.getDialogText();
        return null;
    }

    public String getLabelDialogPlaceSortCheck() {
        if (placeSortConfig != null)
            return placeSortConfig.getDialogText();
        return null;
    }

    public String getLabelDialogTourMultipleCheck() {
        if (tourMultipleConfig != null)
            return tourMultipleConfig.getDialogText();
        return null;
    }

    public String getLabelDialogTourSortCheck() {
        if (tourSortConfig != null)
            return tourSortConfig.getDialogText();
        return null;
    }

    /**
     * Null when the reason has no configured entry; otherwise the entry's level, which is WARN
     * unless the XML set it.
     */
    public TourSortWarningLevel getWarningLevelForReason(PlaceActivationCheckResult.NotAllowedReason reason) {
        TourMultiplePlaceActivationConfigEntry config = getConfigForReason(reason);
        if (config == null)
            return null;
        else
            return config.getWarningLevel();
    }

    /**
     * Reads the same placeMultipleConfig entry that the ONLY_ONE_PLACE_ALLOWED reason maps to; an
     * absent entry means false.
     */
    public boolean isMultiplePlaceActivationActive() {
        if (placeMultipleConfig != null)
            return placeMultipleConfig.isActive();
        return false;
    }

    public boolean isPlaceSortCheckActivated() {
        if (placeSortConfig != null)
            return placeSortConfig.isActive();
        return false;
    }

    public boolean isTourMultipleCheckActivated() {
        if (tourMultipleConfig != null)
            return tourMultipleConfig.isActive();
        return false;
    }

    public boolean isTourSortCheckActivated() {
        if (tourSortConfig != null)
            return tourSortConfig.isActive();
        return false;
    }

}
