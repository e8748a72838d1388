/*
 * Callbacks a provider interface uses to tell its hosting activity to start another intent first,
 * to show an error, or to move on after a request code succeeds.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import de.obvitix.mobile.android.spedionapp.ui.camera.ParcelableIntentWithRequestCode;

public interface IECMRInterfaceListener {
    void intentHasToBeProcessedFirst(ParcelableIntentWithRequestCode intent);
    void onErrorHappened(String errorText, int resultCode);
    void onIntentSuccessfulProcessed(int requestCode);
}
