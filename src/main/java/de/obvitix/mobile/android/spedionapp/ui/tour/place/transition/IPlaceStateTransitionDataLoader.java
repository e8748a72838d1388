package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;

/**
 * Provides the data for {@link IPlaceStateTransitionCheck}
 */
public interface IPlaceStateTransitionDataLoader {

    /**
     * @return Current device location information or null if not avalaibale
     */
    SerializableLocation getCurrentLocation();


    /**
     * Translate the provided stringId into the current device language
     *
     * @param stringId the id of the string resource
     * @return the loaded string value for this id
     */
    String getString(int stringId);

}
