/*
 * Keeps remote-maintenance state for RemoteMaintenanceActivity across its recreation. It holds
 * three LiveData channels filled through the IStartRemoteMaintenanceObserver setters, plus two
 * plain flags that the activity reads and writes directly.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;

public class RemoteMaintenanceViewModel extends ViewModel implements IStartRemoteMaintenanceObserver {

    /**
     * These are raw-typed MutableLiveData, so observers receive Object and must cast, as the
     * activity does for AppUpdateCheck and Boolean.
     */
    private final MutableLiveData remoteMaintenanceUpdateCheck = new MutableLiveData();
    private final MutableLiveData isRemoteMaintenanceStarted = new MutableLiveData();
    private final MutableLiveData isRemoteMaintenanceStartedWithFirstTry = new MutableLiveData();
    /**
     * Starts true so a fresh screen begins an attempt at once. It acts as a may-start flag and is
     * written by setRemoteMaintenanceCanStart.
     */
    private boolean remoteMaintenanceStarted = true;
    /**
     * Set true when the update dialog is cancelled; it chooses the cancelled text in the next
     * onCreate.
     */
    private boolean wasRemoteMaintenanceInterrupted = false;

    public RemoteMaintenanceViewModel() {
    }

    @Override
    public void setIsRemoteMaintenanceStarted(boolean isRemoteMaintenanceStarted) {
        // postValue may be called from any thread. Observers get the value later on the main
        // thread, and of several quick posts only the latest is delivered.
        this.isRemoteMaintenanceStarted.postValue(isRemoteMaintenanceStarted);
    }

    @Override
    public void setIsRemoteMaintenanceStartedWithFirstTry(boolean isRemoteMaintenanceStartedWithFirstTry) {
        this.isRemoteMaintenanceStartedWithFirstTry.postValue(isRemoteMaintenanceStartedWithFirstTry);
    }

    @Override
    public void setRemoteMaintenanceUpdateCheck(AppUpdateCheck updateCheck) {
        this.remoteMaintenanceUpdateCheck.postValue(updateCheck);
    }

    @Override
    public MutableLiveData getIsRemoteMaintenanceStarted() {
        return isRemoteMaintenanceStarted;
    }

    @Override
    public MutableLiveData getIsRemoteMaintenanceStartedWithFirstTry() {
        return isRemoteMaintenanceStartedWithFirstTry;
    }

    public MutableLiveData getRemoteMaintenanceUpdateCheck() {
        return remoteMaintenanceUpdateCheck;
    }

    public boolean isRemoteMaintenanceStartedOnce() {
        return remoteMaintenanceStarted;
    }

    public boolean isWasRemoteMaintenanceInterrupted() {
        return wasRemoteMaintenanceInterrupted;
    }

    public void setRemoteMaintenanceCanStart(boolean canStart) {
        this.remoteMaintenanceStarted = canStart;
    }

    public void setWasRemoteMaintenanceInterrupted(boolean wasRemoteMaintenanceInterrupted) {
        this.wasRemoteMaintenanceInterrupted = wasRemoteMaintenanceInterrupted;
    }
}
