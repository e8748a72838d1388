/*
 * No-op IECMRInterfaceListener, used as the initial and reset value of listener fields so that
 * callbacks can always be invoked without null checks.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import de.obvitix.mobile.android.spedionapp.ui.camera.ParcelableIntentWithRequestCode;

/**
 * does nothing about callbacks - esp. usefull to set something not null
 */
public class StubECMRInterfaceListener implements IECMRInterfaceListener {

    @Override
    public void intentHasToBeProcessedFirst(ParcelableIntentWithRequestCode newIntent) {
    }

    @Override
    public void onIntentSuccessfulProcessed(int requestCode) {
    }

    /**
     * falls was schief gelaufen ist
     */
    @Override
    public void onErrorHappened(String message, int responseCode) {
    }
}
