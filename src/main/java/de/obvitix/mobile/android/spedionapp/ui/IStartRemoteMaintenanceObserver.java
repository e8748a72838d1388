/*
 * Live data flags for remote maintenance having started, and having started on the first try, with
 * setters for both and a setter for the related update check.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import androidx.lifecycle.MutableLiveData;

import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;

public interface IStartRemoteMaintenanceObserver
{
    MutableLiveData<Boolean> getIsRemoteMaintenanceStartedWithFirstTry();

    MutableLiveData<Boolean> getIsRemoteMaintenanceStarted();

    void setIsRemoteMaintenanceStartedWithFirstTry(boolean isStartedWithFirstTry);

    void setIsRemoteMaintenanceStarted(boolean isStarted);

    void setRemoteMaintenanceUpdateCheck(AppUpdateCheck appUpdateCheck);
}
