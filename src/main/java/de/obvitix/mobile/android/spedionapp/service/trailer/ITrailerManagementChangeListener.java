package de.obvitix.mobile.android.spedionapp.service.trailer;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;

/**
 * Implemented by workers that react to trailer management process bundles.
 */
public interface ITrailerManagementChangeListener {

    /**
     * Handles a trailer management process bundle.
     * @param messageBundle The bundle to handle
     */
    void onTrailerManagementProcessBundle(TrailerManagementProcessBundle messageBundle);
}
