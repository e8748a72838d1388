package de.obvitix.mobile.android.spedionapp.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;

/**
 * Holds the start state for RemoteMaintenanceActivity. The observer setters pass start results and
 * update checks to the activity.
 */
public class RemoteMaintenanceViewModel extends ViewModel implements IStartRemoteMaintenanceObserver {

    private final q_2 remoteMaintenanceUpdateCheck = new q_2();
    private final q_2 isRemoteMaintenanceStarted = new q_2();
    private final q_2 isRemoteMaintenanceStartedWithFirstTry = new q_2();
    /**
     * Starts as true so the first screen creation starts maintenance. setRemoteMaintenanceCanStart
     * writes this same field, so "can start" and "started once" are one flag.
     */
    private boolean remoteMaintenanceStarted = true;
    private boolean wasRemoteMaintenanceInterrupted = false;

    public RemoteMaintenanceViewModel() {
    }

    @Override
    public void setIsRemoteMaintenanceStarted(boolean isRemoteMaintenanceStarted) {
        this.isRemoteMaintenanceStarted.k(isRemoteMaintenanceStarted);
    }

    @Override
    public void setIsRemoteMaintenanceStartedWithFirstTry(boolean isRemoteMaintenanceStartedWithFirstTry) {
        this.isRemoteMaintenanceStartedWithFirstTry.k(isRemoteMaintenanceStartedWithFirstTry);
    }

    @Override
    public void setRemoteMaintenanceUpdateCheck(AppUpdateCheck updateCheck) {
        this.remoteMaintenanceUpdateCheck.k(updateCheck);
    }

    @Override
    public q_2 getIsRemoteMaintenanceStarted() {
        return isRemoteMaintenanceStarted;
    }

    @Override
    public q_2 getIsRemoteMaintenanceStartedWithFirstTry() {
        return isRemoteMaintenanceStartedWithFirstTry;
    }

    public q_2 getRemoteMaintenanceUpdateCheck() {
        return remoteMaintenanceUpdateCheck;
    }

    /**
     * Returns the can-start flag, not whether a start ever happened.
     */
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
