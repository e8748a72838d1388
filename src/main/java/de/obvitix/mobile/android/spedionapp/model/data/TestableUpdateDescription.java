/*
 * Describes one available update read from XML through Simple annotations and decides whether it
 * applies to the installed app. getUpdateRelevantForDevice checks an optional UpdateSelection
 * against package, version, certificate hash and installer. It then refuses self-updates on Play
 * Store installs and builds version matchers from the update's name and code, flagging a different
 * app theme. When downgrades are allowed it tries the downgrade match before the normal one. The
 * answer is an UpdateRelevanceResult, and the other accessors resolve the changelog language, the
 * download URL and a 64-bit version code.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.os.Build;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.AbstractUpdateTask;

import java.io.Serializable;
import java.util.Locale;

import org.simpleframework.xml.Element;

/**
 * Update Description, that may be tested for applicability on “this” device
 *
 */

public class TestableUpdateDescription implements Serializable {
    private static final long serialVersionUID = 5914505693671203641L;
    @Element(required = false)
    public String appTheme;
    @Element(required = false)
    protected boolean doDowngrade = false;
    @Element(required = false)
    protected boolean emergencyUpdate = false;
    @Element(required = false)
    protected boolean enableForcedUpdate = false;
    @Element(required = false)
    protected boolean enableSilentUpdate = false;
    /**
     * Absent elements keep these defaults: MDM updates on, the other flags off, and the type
     * AndroidApk.
     */
    @Element(required = false)
    protected boolean enableUpdateViaMDM = true;
    @Element(required = false)
    protected UpdateSelection selection;
    @Element(name = "updateType", required = false)
    protected UpdateType updateType = UpdateType.AndroidApk;
    @Element(name = "packageName", required = false)
    protected String packageName;
    @Element(name = "appName", required = false)
    protected String appName;
    @Element(name = "changeLog", required = false)
    protected String changeLog;
    @Element(name = "apkHash", required = false)
    protected String hash;
    /**
     * updateVersion and updateURL are the only elements required in the XML.
     */
    @Element(name = "updateVersion")
    protected String updateVersionName;
    @Element(name = "updateURL")
    protected String updateURL;
    @Element(name = "updateURLExternal", required = false)
    protected String updateURLExternal;
    @Element(name = "updateVersionCodeMajor", required = false)
    protected Integer updateVersionCodeMajor;
    @Element(name = "updateVersionCode", required = false)
    protected Integer updateVersionCode;
    @Element(name = "changeLogs", required = false)
    protected ChangeLogList translatedChangeLogs;

    /**
     * Only a non-empty theme in the update that differs from the installed one counts; a missing
     * or blank update theme never does.
     */
    private boolean isDifferentAppTheme(String appTheme) {
        if (this.appTheme != null && this.appTheme.length() > 0)
            return !this.appTheme.equals(appTheme);
        else
            return false;
    }

    /**
     * When translated logs exist, the default locale's language is mapped through
     * LanguageTranslator and looked up; otherwise the plain changeLog is returned.
     */
    public String getChangeLog() {
        if (translatedChangeLogs != null && translatedChangeLogs.size() > 0) {
            String languageCode = LanguageTranslator.getLanguageCode(Locale.getDefault().getLanguage());
            return translatedChangeLogs.getChangeLogInLanguage(languageCode);
        } else return changeLog;
    }

    public String getFileName() {
        return updateURL.substring(updateURL.lastIndexOf('/') + 1, updateURL.length());
    }

    public String getHash() {
        return hash;
    }

    public Long getLongUpdateVersionCode() {
        // Major and code are combined only on API 28 or newer; otherwise the code alone is
        // widened, and null is returned when there is no code. For example, major 1 and code 5
        // give (1 << 32) | 5 = 4294967301.
        if (updateVersionCodeMajor != null && updateVersionCode != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return composeLongVersionCode(updateVersionCodeMajor.intValue(), updateVersionCode.intValue());
        else if (updateVersionCode != null) {
            return (long) updateVersionCode.intValue();
        } else
            return null;
    }

    public String getPackageName() {
        return packageName;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public String getUpdateUrl() {
        // The external URL is used only when it is present and the
        // UPDATE_DOWNLOAD_FROM_EXTERNAL_URL preference is true.
        if (updateURLExternal != null && PrefsHelper.loadBooleanPref(ExtendedObvitixApplication.getAppContext(), "UPDATE_DOWNLOAD_FROM_EXTERNAL_URL")) {
            return updateURLExternal;
        } else
            return updateURL;
    }

    public String getUpdateVersionName() {
        return updateVersionName;
    }

    public boolean isEmergencyUpdate() {
        return emergencyUpdate;
    }

    public boolean isEnableUpdateViaMDM() {
        return enableUpdateViaMDM;
    }

    public boolean isForcedUpdateEnabled() {
        return enableForcedUpdate;
    }

    public boolean isSilentUpdateEnabled() {
        return enableSilentUpdate;
    }

    public boolean isChangeLogInCurrentLanguageAvailable() {
        if (translatedChangeLogs != null && translatedChangeLogs.size() > 0) {
            String languageCode = LanguageTranslator.getLanguageCode(Locale.getDefault().getLanguage());
            return translatedChangeLogs.isLanguageAvailable(languageCode);
        }
        return false;
    }

    public void setEnableForcedUpdate(boolean enableForcedUpdate) {
        this.enableForcedUpdate = enableForcedUpdate;
    }

    public void setEnableSilentUpdate(boolean enableSilenUpdate) {
        this.enableSilentUpdate = enableSilenUpdate;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    public UpdateRelevanceResult getUpdateRelevantForDevice(String currentPackageName, Long currentVersionCode, String currentVersionName, String certHash, String appTheme, String installedUpdateOwnerApp, boolean isSelfUpdate, boolean isUpdatePlayStoreInstalation) {

        //Test Installer and cert hash
        if (selection != null && selection.matches(currentPackageName, currentVersionCode, currentVersionName, certHash, installedUpdateOwnerApp) == false) {
            return new UpdateRelevanceResult(false, false);
        } else {

            if (isSelfUpdate && isUpdatePlayStoreInstalation) {
                return new UpdateRelevanceResult(false, false, "Do not install self-updates for PlayStore installations");
            }

            UpdateVersionCodeMatcher versionCodeMacher;
            UpdateVersionNameMatcher versionNameMacher;
            final boolean differentTheme = isDifferentAppTheme(appTheme);
            if (differentTheme) {
                AbstractUpdateTask.writeLog("AppTheme is different: installed: " + appTheme + " update: " + this.appTheme);
            }
            // The update's code and name are passed in second position with the theme flag; the
            // downgrade selection below passes them in first position with the flag off.
            versionCodeMacher = new UpdateVersionCodeMatcher(null, getLongUpdateVersionCode(), differentTheme);
            versionNameMacher = new UpdateVersionNameMatcher(null, updateVersionName, differentTheme);
            if (doDowngrade == true) {
                LogEx.v("Update: downgradeAllowed");
                // The downgrade match is tested first, and a match marks the result both relevant
                // and a downgrade.
                UpdateSelection downgradeSelection = new UpdateSelection(null, new UpdateVersionNameMatcher(updateVersionName, null, false), new UpdateVersionCodeMatcher(getLongUpdateVersionCode(), null, false), null, null, null);
                if (downgradeSelection.matches(currentPackageName, currentVersionCode, currentVersionName, certHash, installedUpdateOwnerApp)) {
                    LogEx.v("Update: downgradeMatched");
                    return new UpdateRelevanceResult(true, true);
                } else {
                    // Without a downgrade match, the normal version match decides relevance, and
                    // the result is never marked as a downgrade.
                    UpdateSelection updateSelection = new UpdateSelection(null, versionNameMacher, versionCodeMacher, null, null, null);
                    if (updateSelection.matches(currentPackageName, currentVersionCode, currentVersionName, certHash, installedUpdateOwnerApp)) {
                        return new UpdateRelevanceResult(true, false);
                    } else
                        return new UpdateRelevanceResult(false, false);
                }
            } else {
                // When downgrades are not allowed, relevance is simply whether the normal version
                // selection matches.
                return new UpdateRelevanceResult(new UpdateSelection(null, versionNameMacher, versionCodeMacher, null, null, null).matches(currentPackageName, currentVersionCode, currentVersionName, certHash, installedUpdateOwnerApp), false);
            }
        }
    }

    public static long composeLongVersionCode(int updateVersionCodeMajor, int updateVersionCodeMinor) {
        // Major goes into the upper 32 bits, and the minor is masked so a negative value doesn't
        // sign-extend; major 2 with minor -1 gives 0x2FFFFFFFF = 12884901887.
        return (long) updateVersionCodeMajor << 32 | (long) updateVersionCodeMinor & 0xFFFFFFFFL;
    }

    /**
     * Non-static inner class with private constructors, so only the enclosing description creates
     * results, and each result is tied to one description.
     */
    public class UpdateRelevanceResult {

        public final boolean isAppDowngrade;
        /**
         * Set only for an explicit refusal, such as a self-update on a Play Store install;
         * otherwise null.
         */
        public final String reason;
        public final boolean isRelevantForDevice;

        private UpdateRelevanceResult(boolean isRelevantForDevice, boolean isAppDowngrade) {
            this(isRelevantForDevice, isAppDowngrade, null);

        }

        private UpdateRelevanceResult(boolean isRelevantForDevice, boolean isAppDowngrade, String reason) {
            this.isRelevantForDevice = isRelevantForDevice;
            this.isAppDowngrade = isAppDowngrade;
            this.reason = reason;

        }

    }
}
