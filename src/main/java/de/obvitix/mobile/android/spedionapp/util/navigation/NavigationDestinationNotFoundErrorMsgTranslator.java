/*
 * Turns a DestinationNotFoundType into a localized message for the user. Each case looks up one
 * string resource through the given ContextWrapper.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.navigation.base.destination.DestinationNotFoundType;

public class NavigationDestinationNotFoundErrorMsgTranslator
{
    public static String translate(DestinationNotFoundType notFoundType, ContextWrapper contextWrapper)
    {
        // A null notFoundType throws NullPointerException here, because a switch on an enum reads
        // its ordinal, so null never reaches the default branch.
        switch (notFoundType)
        {
            case INVALID_NATION:
                return contextWrapper.getString(R.string.navi_destination_not_found_error_INVALID_NATION);
            case NO_MAP:
                return contextWrapper.getString(R.string.navi_destination_not_found_error_NO_MAP);
            case INVALID_ZIP:
                return contextWrapper.getString(R.string.navi_destination_not_found_error_INVALID_ZIP);
            case INVALID_STEET:
                return contextWrapper.getString(R.string.navi_destination_not_found_error_INVALID_STEET);
            case PARAMS_MISSING:
                return contextWrapper.getString(R.string.navi_destination_not_found_error_PARAMS_MISSING);
            // UNKOWN_ERROR and any constant not listed share the generic message, so every
            // non-null type yields some text.
            case UNKOWN_ERROR:
            default:
                return contextWrapper.getString(R.string.navi_destination_not_found_error_UNKOWN_ERROR);
        }
    }
}
