/*
 * Keeps, across recreations of the confirmation screen, the first GPS fix handed to it, exposed as
 * LiveData, together with a flag telling whether the waiting dialog should be shown.
 */
package de.obvitix.mobile.android.spedionapp.ui.signature;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;

public class SignatureConfirmationViewModel extends ViewModel {
    private final MutableLiveData lastGPSInfo = new MutableLiveData();
    private boolean isLastGPSInfoAlreadyArrived = false;
    private boolean isProgressDialogFragmentStillNecessary = false;

    /**
     * Derived from the LiveData value rather than the boolean field; setLastGPSInfo sets both
     * together.
     */
    public boolean isLastGPSInfoAlreadyArrived() {
        return lastGPSInfo.getValue() != null;
    }

    /**
     * The first value wins and later calls change nothing; setValue, as LiveData requires, must be
     * called on the main thread.
     */
    public void setLastGPSInfo(GpsInfo lastGPSInfo) {
        if (!isLastGPSInfoAlreadyArrived) {
            if (this.lastGPSInfo.getValue() == null) {
                this.isLastGPSInfoAlreadyArrived = true;
                this.lastGPSInfo.setValue(lastGPSInfo);
            }
        }
    }

    public LiveData getLastGPSInfo() {
        return lastGPSInfo;
    }

    public boolean isProgressDialogFragmentStillNecessary() {
        return isProgressDialogFragmentStillNecessary;
    }

    public void setProgressDialogFragmentStillNecessary(boolean progressDialogFragmentStillNecessary) {
        isProgressDialogFragmentStillNecessary = progressDialogFragmentStillNecessary;
    }
}
