/*
 * Offers static entry points for two related jobs: obtaining device administrator rights through
 * DevicePolicyManager for the ObvitixDeviceAdminReceiver component, and activating Knox licences.
 * startDeviceAdminActivity opens DeviceAdministratorRequestActivity, which calls
 * registerAsDeviceAdmin to show the system dialog and receives its result under
 * DEVICE_ADMIN_ADD_RESULT_ENABLE. Once the admin is enabled, ObvitixDeviceAdminReceiver calls
 * registerDevice. That method activates the KLM licence first and the ELM licence only after KLM
 * counts as activated, using keys stored in prefs. Activation outcomes arrive later as broadcasts
 * handled by KnoxLicenseStatusReceiver.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.registration;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.knox.license.EnterpriseLicenseManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

/**
 * class providing methods for knox registration and status checks
 */
public class KnoxRegistrationManager {

    /**
     * Request code for the add-device-admin dialog;
     * DeviceAdministratorRequestActivity.onActivityResult matches it and finishes on RESULT_OK.
     */
    public static final int DEVICE_ADMIN_ADD_RESULT_ENABLE = 3253;

    public static int errorCount = 0;

    /**
     * removes the application from the list of device Admins
     */
    public static void deactivateDeviceAdmin(Context context) {
        // Any exception is caught and logged, so callers never see a failure from deactivation.
        try {
            ComponentName adminReceiver = getAdminReceiverComponentName(context);
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // removeActiveAdmin is only called while the admin is active, so repeated calls are
            // harmless no-ops.
            if (devicePolicyManager.isAdminActive(adminReceiver)) {
                KnoxLogFileWriter.writeLogFile("Deactivate Device Admin");
                devicePolicyManager.removeActiveAdmin(adminReceiver);
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    /**
     * Every admin check, request and removal uses this one component, so they all refer to the
     * same receiver.
     */
    private static ComponentName getAdminReceiverComponentName(Context context) {
        return new ComponentName(context, ObvitixDeviceAdminReceiver.class);
    }


    /**
     * checks if the user has already granted the app rights to be a device administrator.
     *
     * @return true if the application is registered as device administrator, or false if not.
     */
    public static boolean isRegisteredAsDeviceAdmin(Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

        // A missing DevicePolicyManager is treated as not registered instead of throwing.
        return devicePolicyManager != null && devicePolicyManager.isAdminActive(getAdminReceiverComponentName(context));
    }


    /**
     * request the device Administrator rights
     * <p>
     * starts the system activity showing an explanation to the user why device administrator rights are needed
     *
     * @param activity Activity starting the Administrator Rights dialog
     */
    public static void registerAsDeviceAdmin(Activity activity) {
        ComponentName adminReceiver = getAdminReceiverComponentName(activity);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        boolean adminActive = devicePolicyManager.isAdminActive(adminReceiver);

        // When the admin is already active nothing is started, so the calling activity receives no
        // result for this request.
        if (!adminActive) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminReceiver);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, CompanyBrandingHelper.replaceAppName(activity, R.string.device_admin_extra_explanation));
            // The result returns to the calling activity's onActivityResult with request code
            // 3253.
            activity.startActivityForResult(intent, DEVICE_ADMIN_ADD_RESULT_ENABLE);
        }

    }

    /**
     * register the current device to knox if it is not already registered
     */
    public static void registerDevice(Context context) {

        // Nothing happens unless the MDM_KNOX_ACTIVE pref is true and the device has Knox.
        if (PrefsHelper.loadBooleanPref(context, "MDM_KNOX_ACTIVE") && KnoxVersionHelper.isDeviceWithKnox()) {
            try {
                // One call activates at most one licence: KLM while it is not yet activated,
                // otherwise ELM while that is not yet activated.
                if (!KnoxServiceWorker.isKnoxKLMAlreadyActivated(context)) {
                    KnoxLogFileWriter.writeLogFile("Try KLM Activation");
                    // If the stored configuration cannot be read, config is null and the resulting
                    // exception is caught below and written to the Knox log.
                    KnoxLicenceKeyConfiguration config = KnoxLicenceKeyConfiguration.loadFromPref(context);
                    registerKLMLicence(context, config);
                } else if (!KnoxServiceWorker.isKnoxELMAlreadyActivated(context)) {
                    KnoxLicenceKeyConfiguration config = KnoxLicenceKeyConfiguration.loadFromPref(context);
                    KnoxLogFileWriter.writeLogFile("Try ELM Activation");
                    EnterpriseLicenseManager licenseManager = EnterpriseLicenseManager.getInstance(context);
                    // Uses the two-argument activateLicense that also passes the package name when
                    // isFunctionUsableOnDevice(11) is true, otherwise the single-argument form.
                    if (KnoxVersionHelper.isFunctionUsableOnDevice(11)) {
                        licenseManager.activateLicense(config.getElmLicence(), context.getPackageName());
                    } else {
                        licenseManager.activateLicense(config.getElmLicence());
                    }
                    LogEx.v("Activate Licenses");
                }
            } catch (Throwable t) {
                LogEx.e("Knox Activation failed", t);
                KnoxLogFileWriter.writeLogFile("Knox Activation failed: " + t.getMessage());
            }
        }

    }

    /**
     * register the knox licence of the knox customization library
     *
     * @param context application context
     * @param config  knox licence key configuration entity
     */
    private static void registerKLMLicence(Context context, KnoxLicenceKeyConfiguration config) {
        // The KLM licence is always activated together with this app's package name.
        KnoxEnterpriseLicenseManager.getInstance(context).activateLicense(config.getKlmLicence(), context.getPackageName());
    }


    public static void startDeviceAdminActivity(Context context) {
        // Launches only when the system dialog is not already on top and the app is not yet an
        // admin, which avoids stacking duplicate requests.
        if (!DeviceAdministratorRequestActivity.isDialogShown(context) && !isRegisteredAsDeviceAdmin(context)) {
            LogEx.v("start DeviceAdministrator Activity");
            Intent dialogIntent = new Intent(context, DeviceAdministratorRequestActivity.class);
            // NEW_TASK is required because the context may not be an Activity; SINGLE_TOP reuses
            // an instance already on top instead of creating another.
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(dialogIntent);
        }
    }

}
