/*
 * Static helpers that turn tire positions, state levels and state codes into localised display
 * strings, read from the application context on every call. TireInfoActivity uses them for the
 * event list and the tire detail dialog; they keep no state.
 */
package de.obvitix.mobile.android.spedionapp.ui.tire;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateCode;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

public class TireStringRepresentator {

    private static Context getContext() {
        return ExtendedObvitixApplication.getAppContext();
    }

    /**
     * The magnitude is the position counted outward from 1, and the sign is ignored. With one pair
     * the position text is empty. Otherwise 1 is inner, the highest number (or any other number
     * with at most two pairs) is outer, and numbers in between are middle. Example: with 3 pairs,
     * ±1 is inner, ±2 middle and ±3 outer.
     */
    private static String getExactPositionOnAxleStringRepresentation(int tireNumberStartingAtOne, int pairCountOnAxle) {

        int absTireNumber = Math.abs(tireNumberStartingAtOne);

        String exactPositionOnAxle;
        if (pairCountOnAxle == 1) {
            exactPositionOnAxle = "";
        } else if (absTireNumber == 1) {
            exactPositionOnAxle = getString(R.string.tire_inner);
        } else if (pairCountOnAxle <= 2 || absTireNumber == pairCountOnAxle) {
            exactPositionOnAxle = getString(R.string.tire_outer);
        } else {
            exactPositionOnAxle = getString(R.string.tire_middle);
        }
        return exactPositionOnAxle;
    }

    private static String getString(int resourceId) {
        return getContext().getString(resourceId);
    }

    /**
     * A negative tire number means left, and zero or positive means right. The trim removes the
     * space left by an empty position text, as on single-tire axles. A null axle or tire number
     * gives the unknown-position text.
     */
    public static String getStringRepresentation(Integer axleNumberStartingAtOne, Integer tireNumberStartingAtOne, int pairCountOnAxle) {

        if (tireNumberStartingAtOne != null && axleNumberStartingAtOne != null) {

            String leftRight;
            if (tireNumberStartingAtOne < 0) {
                leftRight = getString(R.string.tire_left);
            } else {
                leftRight = getString(R.string.tire_right);
            }

            String exactPositionOnAxle = getExactPositionOnAxleStringRepresentation(tireNumberStartingAtOne, pairCountOnAxle);

            return MessageFormatWithQuoteEscaping.format(
                    getContext().getString(R.string.tire_description),
                    axleNumberStartingAtOne,
                    leftRight,
                    exactPositionOnAxle
            ).trim();
        } else {
            return getString(R.string.unknown_tire_position);
        }
    }

    /**
     * NONE maps to an empty string, which TireInfoActivity uses to drop the level prefix; null
     * maps to the unknown text.
     */
    public static String getStringRepresentation(TireStateLevel tireStateLevel) {
        if (tireStateLevel != null) {
            switch (tireStateLevel) {
                case OK:
                    return getString(R.string.ok);
                case WARNING:
                    return getString(R.string.tire_state_warning);
                case ERROR:
                    return getString(R.string.tire_state_error);
                case NONE:
                    return "";
            }
        }
        return getString(R.string.boolean_unkown);
    }

    /**
     * Joins the code text and the free description with " | ". Codes not listed add nothing, and
     * both null give an empty string. Example: HIGH_PRESSURE with "x" gives the high-pressure
     * text, " | x".
     */
    public static String getStringRepresentation(TireStateCode tireStateCode, String tireStateDescription) {
        String result = "";
        if (tireStateCode != null) {
            switch (tireStateCode) {
                case HIGH_TEMP:
                    result = getContext().getString(R.string.tire_state_high_temperature);
                    break;
                case LOW_PRESSURE:
                    result = getContext().getString(R.string.tire_state_low_pressure);
                    break;
                case HIGH_PRESSURE:
                    result = getContext().getString(R.string.tire_state_high_pressure);
                    break;
                case TRAILER_SEARCH_FINISHED:
                    result = getContext().getString(R.string.tire_state_trailer_search_finished);
                    break;
                case TRAILER_SEARCH_ONGOING:
                    result = getContext().getString(R.string.tire_state_trailer_search_ongoing);
                    break;
                case TRAILER_SEARCH_FOUND_ISSUE:
                    result = getContext().getString(R.string.tire_state_trailer_search_found_issue);
                    break;
            }
        }

        if (tireStateDescription != null) {
            if (result.length() > 0) {
                result += " | ";
            }
            result += tireStateDescription;
        }
        return result;
    }
}
