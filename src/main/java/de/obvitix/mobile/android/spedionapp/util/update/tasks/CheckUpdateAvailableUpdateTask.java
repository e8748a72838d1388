/*
 * Fetches the update description XML from the configured URL, stores it in the shared
 * UpdateTaskInfo and decides whether the update should go ahead. The description is downloaded and
 * deserialized with up to ten attempts. For an emergency update, the task returns true at once
 * when the server version is judged newer than the installed one. Otherwise the description's
 * relevance check decides. Its downgrade flag is copied into UpdateTaskInfo for later tasks, and
 * both outcomes are logged with version names and codes.
 */
package de.obvitix.mobile.android.spedionapp.util.update.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.HTTPSConnectionHelper;
import de.obvitix.mobile.android.spedionapp.model.data.TestableUpdateDescription;
import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.AbstractUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.UpdateTaskInfo;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class CheckUpdateAvailableUpdateTask extends AbstractUpdateTask {

    /**
     * Each attempt uses a 10 second connect timeout and a 10 second read timeout.
     */
    private static final int MAX_NR_OF_TRIES = 10;

    @Override
    public boolean doTask(UpdateTaskInfo utInfo) throws AppUpdateException {

        // check for update ,returns true if update is available
        if (utInfo != null && utInfo.updatePathUrl != null && utInfo.updatePathUrl.length() != 0) {
            // A null UpdateTaskInfo, or a null or empty URL, skips all of this and the task
            // returns false. The description is kept in utInfo so later tasks can read it. A
            // failed download throws, so null is never stored.
            UpdateDescription updateDescription = downloadUpdateDescription(utInfo.updatePathUrl, utInfo.context);
            utInfo.updateDescription = updateDescription;

            // special feature for emergency updates!
            if (utInfo.updateDescription.isEmergencyUpdate()) {
                // For example, installed 1.2 against 1.3 on the server returns true here, skipping
                // the relevance check below.
                ParsedVersionString newVersionOnServer = ParsedVersionString.parse(utInfo.updateDescription.getUpdateVersionName());
                ParsedVersionString currentVersion = ParsedVersionString.parse(utInfo.updateDescription.getCurrentVersion(utInfo.context));
                if (currentVersion.isOtherVersionLargerThanThis(newVersionOnServer)) {
                    return true;
                }
                // An emergency version that is not newer falls through to the normal relevance
                // check instead of returning false.
                writeLog("~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                writeLog("Emergency Update already installed: " + utInfo.updateDescription.getUpdateUrl() + " CurrentVersion=" + utInfo.updateDescription.getCurrentVersion(utInfo.context) + ";NewVersion=" + utInfo.updateDescription.getUpdateVersionName());
            }


            // The downgrade flag is copied into utInfo whether or not the update turns out to be
            // relevant.
            TestableUpdateDescription.UpdateRelevanceResult updateRelevant = utInfo.updateDescription.getUpdateRelevantForDevice(utInfo.context);
            utInfo.isDowngrade = updateRelevant.isAppDowngrade;
            String currentVersion = utInfo.updateDescription.getCurrentVersion(utInfo.context);
            Long currentVersionCode = utInfo.updateDescription.getCurrentVersionCode(utInfo.context);

            if (updateRelevant.isRelevantForDevice) {
                writeLog("~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                writeLog("Update is available: " + utInfo.updateDescription.getUpdateUrl() + " CurrentVersionName=" + currentVersion + ";CurrentVersionCode=" + currentVersionCode + ";NewVersionName=" + utInfo.updateDescription.getUpdateVersionName() + ";NewVersionCode=" + utInfo.updateDescription.getLongUpdateVersionCode());
                writeLog(NetworkInfoHelper.getObvitixAppNetworkUsageStatSingleLine());
            } else {
                writeLog("~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                writeLog("Update is not relevant for device: " + utInfo.updateDescription.getUpdateUrl() + " CurrentVersionName=" + currentVersion + ";CurrentVersionCode=" + currentVersionCode + ";NewVersionName=" + utInfo.updateDescription.getUpdateVersionName() + ";NewVersionCode=" + utInfo.updateDescription.getLongUpdateVersionCode());
                if (updateRelevant.reason != null) {
                    writeLog(updateRelevant.reason);
                }
            }

            // Only the relevance flag decides the result; the reason is only logged.
            return updateRelevant.isRelevantForDevice;
        }
        return false;

    }

    /**
     * Tags the updater's network traffic and runs the base class connectivity check once, before
     * any attempt. The tag is stopped in finally, both after a success and after all attempts
     * fail.
     */
    private UpdateDescription downloadUpdateDescription(String urlString, ContextWrapper context) throws AppUpdateException {
        NetworkInfoHelper.startTag(NetworkInfoHelper.NETWORK_TRAFFIC_TAG_OBVITIX_UPDATER);


        checkNetworkConnection(context);
        // try download MAX_NR_OF_TRIES times
        try {
            for (int i = 0; i < MAX_NR_OF_TRIES; i++) {
                int timeoutInMs = 10000;
                try {
                    URL url = new URL(urlString);
                    LogEx.v("checkForUpdate start " + urlString);

                    HttpURLConnection urlConnection = HTTPSConnectionHelper.getConnection(url);
                    urlConnection.setReadTimeout(timeoutInMs);
                    urlConnection.setConnectTimeout(timeoutInMs);

                    InputStream in = urlConnection.getInputStream();
                    Scanner sc = new Scanner(in);

                    StringBuilder buf = new StringBuilder();
                    // Lines are joined without separators, so the XML must not depend on line
                    // breaks inside text values.
                    while (sc.hasNext()) {
                        buf.append(sc.nextLine());
                    }
                    sc.close();

                    urlConnection.disconnect();

                    // Any exception up to and including deserialization is caught below and counts
                    // as one failed attempt.
                    UpdateDescription updateDescription = (UpdateDescription) SimpleXMLSerializer.deserializeFromString(UpdateDescription.class, buf.toString());

                    return updateDescription;

                } catch (Exception e) {
                    // Logs the 1-based attempt number; the next attempt starts at once, with no
                    // delay.
                    LogEx.e("checkForUpdate fehlgeschlagen " + (i + 1), e);
                }
            }
        } finally {
            NetworkInfoHelper.stopTag(NetworkInfoHelper.NETWORK_TRAFFIC_TAG_OBVITIX_UPDATER);
        }


        // Reached only after all MAX_NR_OF_TRIES attempts have failed.
        throw new AppUpdateException(AppUpdateException.AppUpdateErrorCode.DOWNLOAD_FAILURE);
    }

    /**
     * A null or empty package name gives the running app's own version; otherwise the version of
     * the named package is requested.
     */
    public String getActualVersion(String updatePackageName, ContextWrapper context) {
        if (updatePackageName == null || updatePackageName.equals("")) {
            return DeviceInfoHelper.getAppVersion(context);
        } else {
            return DeviceInfoHelper.getAppVersion(context, updatePackageName);
        }

    }

}
