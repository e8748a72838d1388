/*
 * Launches a remote-maintenance app whose candidate package names and download URLs come from
 * ';'-separated preferences, and installs it when no launch succeeds.
 * startRemoteMaintenanceWithPrefConfigs tries startExternalAppPerIntent once. On failure it builds
 * an AppUpdateCheck, hands it to the observer or installs directly through startOrInstallApp, and
 * then schedules launch retries on the handler. The retries share the attempts field, which
 * nothing in this class resets, so one instance allows ten retries in all. Results go to the
 * optional observer, and each outcome is written to the maintenance log.
 */
package de.obvitix.mobile.android.spedionapp.util.externalApps;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.ui.IStartRemoteMaintenanceObserver;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinition;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.maintenance.RemoteMaintenanceLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.AppUpdateParameter;

import java.util.Arrays;
import java.util.List;

public class ExternalAppsStartHelper {
    /**
     * Counts retries already posted; reaching 10 ends the retry chain.
     */
    private int attempts = 0;

    private void startExternalAppPerIntentWhenAppHasBeenInstalled(final Context context, final List<String> packageNameList, final Handler handler, final IStartRemoteMaintenanceObserver observer) {
        // Runs 3 s after scheduling, then every 3 s while launching fails: with attempts starting
        // at 0 it runs 11 times, the last at about 33 s, before reporting false.
        final Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                // The launch happens inside this condition on every run; when it succeeds before
                // the count reaches 10, the final else reports true.
                if (!startExternalAppPerIntent(context, packageNameList) && getAttempts() < 10) {
                    countAttempts();
                    handler.postDelayed(this, 3000);

                } else if (getAttempts() == 10) {
                    if (observer != null) {
                        observer.setIsRemoteMaintenanceStarted(false);
                    }
                    RemoteMaintenanceLogFileWriter.writeLogFile("App could not start after the several attempts");
                } else {
                    if (observer != null) {
                        observer.setIsRemoteMaintenanceStarted(true);
                    }
                }
            }
        };
        handler.postDelayed(runnableCode, 3000);
    }

    /**
     * Passes the update check to the observer or installs the suggested App
     *
     * @param observer       can be NULL
     */
    private void startOrInstallApp(IStartRemoteMaintenanceObserver observer, AppUpdateCheck updateCheck, String[] downloadUrls) {
        // With an observer the install decision is left to it; without one the app is installed
        // from the download URLs right away.
        if (observer != null) {
            observer.setRemoteMaintenanceUpdateCheck(updateCheck);
        } else {
            updateCheck.installAppOrUpdateWithConfigurations(updateCheck, downloadUrls);
        }
    }

    // start App with one of the package names
    public boolean startExternalAppPerIntent(Context context, List<String> packageNameList) {
        ExternalAppsDefinition externalAppsDefinition = new ExternalAppsDefinition();
        externalAppsDefinition.setIntentPackageNameList(packageNameList);
        // A null intent means none of the listed packages is installed.
        Intent intentWithDefinition = externalAppsDefinition.createIntentWithAdditionals(context);
        try {
            if (intentWithDefinition != null) {
                context.startActivity(intentWithDefinition);
                RemoteMaintenanceLogFileWriter.writeLogFile("App is started");
            } else {
                RemoteMaintenanceLogFileWriter.writeLogFile("App did not start because it is not installed");
                LogEx.e("App not installed. ");
                return false;
            }
        } catch (Exception e) {
            RemoteMaintenanceLogFileWriter.writeLogFile("App did not start because " + e.getMessage());
            LogEx.e("App start failed due to: ", e);
            return false;
        }
        return true;
    }

    /**
     * Starts Remote Maintenance with the configs stored in the preferences
     *
     * @param observer can be NULL
     */
    public void startRemoteMaintenanceWithPrefConfigs(ContextWrapper context, Handler handler, IStartRemoteMaintenanceObserver observer) {
        String packageNames = PrefsHelper.loadPref(context, "REMOTE_MAINTENANCE_PACKAGE_NAMES");
        // For example, "a;b" becomes [a, b]; the list is fixed-size.
        List<String> packageNameList = Arrays.asList(packageNames.split(";"));
        if (!startExternalAppPerIntent(context, packageNameList)) {
            AppUpdateCheck updateCheck = null;
            // With Knox active, a parameterised AppUpdateCheck is used and the log records a
            // silent install.
            if (PrefsHelper.loadBooleanPref(context, "MDM_KNOX_ACTIVE")) {
                RemoteMaintenanceLogFileWriter.writeLogFile("App is installed via Knox in silent mode");
                AppUpdateParameter updateParameter = new AppUpdateParameter(false, true);
                updateCheck = new AppUpdateCheck(context, updateParameter);
            } else {
                RemoteMaintenanceLogFileWriter.writeLogFile("App is installed without Knox");
                updateCheck = new AppUpdateCheck(context);
            }
            String downloadUrls = PrefsHelper.loadPref(context, "REMOTE_MAINTENANCE_DOWNLOAD_URLS");
            String[] downloadUrlsArray = downloadUrls.split(";");
            startOrInstallApp(observer, updateCheck, downloadUrlsArray);
            // Retries are scheduled after both branches above, so the launch is retried whether
            // the observer or this method handles the install.
            startExternalAppPerIntentWhenAppHasBeenInstalled(context, packageNameList, handler, observer);
        } else if (observer != null) {
            // A first-try success uses its own callback and schedules no retries.
            observer.setIsRemoteMaintenanceStartedWithFirstTry(true);
        }
    }

    private void countAttempts() {
        attempts++;
    }

    private int getAttempts() {
        return attempts;
    }
}
