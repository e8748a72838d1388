/*
 * Checks licenses at login by loading two stored XML license requests from preferences, filling in
 * versions detected from stored navigation version text, and posting each request to the web
 * services. doTask runs loadLicense once per preference-key pair, loadLicense calls setVersions
 * before sending, and setVersions uses getVersionValue with the static patterns. The first
 * successful reply is serialized and stored under the paired info key, and both request and reply
 * go to a navigation log file.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.navigation.base.license.NavigationLicenseActivation;
import de.obvitix.mobile.navigation.base.license.NavigationLicenseActivationEntry;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This login task will check if the device has valid navigation licenses.
 */
public class CheckNavigationLicensesLoginTask extends AbstractLoginTask {

    /**
     * Each pattern captures the rest of a labeled line; '.' stops at a line break, so "Data
     * Version: 7.1\nX" yields "7.1".
     */
    private static Pattern ALK_OLD_MAP_Version_Pattern = Pattern.compile("Data Version: (.+)(\n|$)");
    private static Pattern ALK_NEW_MAP_Version_Pattern = Pattern.compile("Map Version: (.+)(\n|$)");
    private static Pattern Alk_Copilot_Major_Version_Pattern = Pattern.compile("Navi Version: (.+)(\n|$)");

    @Override
    public void doTask(LoginData data, ContextWrapper contextWrapper, IProgressUpdater updater) {
        // check naviLincense
        String preferencekeyNaviLicense = "NAVIGATION_LICENSE_ACTIVATION";
        String preferencekeyNaviLicenseInfo = "NAVI_LICENSES_INFO";

        // The navigation pair is processed first, then the same variables are reused for the
        // barcode scanner pair; data and updater are not used.
        loadLicense(contextWrapper, preferencekeyNaviLicense, preferencekeyNaviLicenseInfo);

        preferencekeyNaviLicense = "SCANDIT_BARCODE_SCANNER_CONFIG";
        preferencekeyNaviLicenseInfo = "SCANDIT_LICENSES_INFO";

        loadLicense(contextWrapper, preferencekeyNaviLicense, preferencekeyNaviLicenseInfo);
    }

    /**
     * Reads the serialized request under the first key and stores the serialized server reply
     * under the second. Services are tried in index order, and later ones are contacted only after
     * earlier ones throw RestfulSimpexException.
     */
    private void loadLicense(ContextWrapper contextWrapper, String preferencekeyNaviLicense, String preferencekeyNaviLicenseInfo) {
        String licenseString = PrefsHelper.loadPref(contextWrapper, preferencekeyNaviLicense);
        if (licenseString != null && licenseString.length() > 0) {
            try {
                NavigationLicenseActivation naviLicense = (NavigationLicenseActivation) SimpleXMLSerializer.deserializeFromString(NavigationLicenseActivation.class, licenseString);
                if (naviLicense != null) {
                    // Versions are set on the deserialized object before serialization, so both
                    // the logged and the sent request carry the detected values.
                    setVersions(contextWrapper, naviLicense);
                    try {
                        RestfulSimpexClient restfulSimpexClient = RestfulSimpexClient.createClient(contextWrapper);
                        RestfulSimpexException lastException = null;
                        for(int i=0; i < restfulSimpexClient.NrOfWebservices() ; i++) {
                            try {
                                addToNaviLog("NaviLicenseRequest:\n" + SimpleXMLSerializer.serializeToString(naviLicense));
                                String response = SimpleXMLSerializer.serializeToString(restfulSimpexClient
                                        .activateNavigationLicenses(naviLicense));
                                PrefsHelper.savePref(contextWrapper, preferencekeyNaviLicenseInfo, response);
                                addToNaviLog("NaviLicenseResponse:\n" + response);
                                return;
                            } catch (RestfulSimpexException e) {
                                // Only the latest failure is kept; each new failure replaces the
                                // previous one.
                                lastException = e;
                            }
                        }
                        //Gab es eine Exception?
                        if( !handleRestfulSimpexException(lastException, contextWrapper)) {
                            throw new LoginException("Fehler beim Prüfen der Navigationslizenzen:" + lastException.getMessage());
                        }
                    } catch (Exception ex) {
                        LogEx.e(ex);
                        throw new LoginException("Fehler beim Prüfen der Navigationslizenzen:" + ex.getMessage());
                    }
                }
            } catch (Exception e) {
                // Failures in this block, such as a request string that cannot be deserialized,
                // are logged here.
                LogEx.e(e);
            }
        } else {
            // A missing or empty request clears any earlier stored reply, so no stale license info
            // remains.
            PrefsHelper.savePref(contextWrapper, preferencekeyNaviLicenseInfo, "");
        }
    }

    /**
     * Writes the entry to the app log at verbose level and to NaviLog.txt under /Logs/ through
     * writeLargeLog.
     */
    private void addToNaviLog(String entry) {
        String logMsg = entry;
        LogEx.v(logMsg);
        LogFileWriter.writeLargeLog(logMsg, "/Logs/", "NaviLog.txt");
    }

    /**
     * Sets Version on each requested entry according to its VersionDetectionAlgo. Entries with a
     * null or unknown algorithm keep their Version, and a null list does nothing.
     */
    private void setVersions(ContextWrapper contextWrapper, NavigationLicenseActivation activation) {
        ArrayList<NavigationLicenseActivationEntry> requestedLicenses = activation.RequestedLicenses;
        if(requestedLicenses != null) {
            for(NavigationLicenseActivationEntry entry : requestedLicenses) {
                if(entry.VersionDetectionAlgo != null) {
                    if(entry.VersionDetectionAlgo.equals("AlkMapVersion")) {
                        String naviVersionString = PrefsHelper.loadPref(contextWrapper, "NAVI_VERSION_INFO");
                        // The newer label is tried first: "Map Version: 3.2" gives "3.2". If
                        // neither label matches, Version ends up null.
                        entry.Version = getVersionValue(naviVersionString, ALK_NEW_MAP_Version_Pattern);
                        if(entry.Version == null) {
                            entry.Version = getVersionValue(naviVersionString, ALK_OLD_MAP_Version_Pattern);
                        }
                    } else if(entry.VersionDetectionAlgo.equals("AlkCopilotMajorVersion")) {
                        String naviVersionString = PrefsHelper.loadPref(contextWrapper, "NAVI_VERSION_INFO");
                        // Only the text before the first dot is kept, trimmed: "Navi Version:
                        // 10.19.3" gives "10". Without a match, Version keeps its previous value.
                        String value = getVersionValue(naviVersionString, Alk_Copilot_Major_Version_Pattern);
                        if(value != null) {
                            // get Major Version
                            String[] versionParts = value.split("\\.");
                            if(versionParts != null && versionParts.length > 0) {
                                String majorVersion = versionParts[0];
                                if(majorVersion != null) {
                                    entry.Version = majorVersion.trim();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getShortDescription(ContextWrapper contextWrapper) {
        return contextWrapper.getString(R.string.login_navi_licenses);
    }

    @Override
    public void cancel() {
        // nothing to cancel
    }

    /**
     * Returns the first capture group of the first match, or null for null input or no match. Any
     * exception is logged and also yields null.
     */
    public String getVersionValue(String naviVersionString, Pattern versionPattern) {
        String retValue = null;
        try {
            if (naviVersionString != null) {
                Matcher matcher = versionPattern.matcher(naviVersionString);
                if(matcher.find()) {
                    retValue = matcher.group(1);
                }
            }
        } catch (Exception ex) {
            LogEx.e(ex);
        }
        return retValue;
    }
}
