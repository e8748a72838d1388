package de.obvitix.mobile.android.spedionapp.util.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

/**
 * Helper class that allows you disable key lock, so you can show an activity
 * over the key lock screen.
 *
 * Call {@code disableKeyLock(window, activity)} in the onCreate method of your
 * activity.
 *
 */


public class KeyLockDisabler {
    /**
     * Shows the activity over the lock screen only when no secure lock is set. With a secure lock
     * the flags are cleared, which undoes an earlier call.
     */
    public static void disableKeyLock(Window window, Activity activity) {
        KeyguardManager keyguardManager =
                (KeyguardManager)
                        activity.getSystemService(Context.KEYGUARD_SERVICE);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // No secure lock is set, so the activity may be shown over the keyguard
        boolean deviceSecure = !keyguardManager.isKeyguardSecure();
        if (deviceSecure) {
            window.addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
        } else {
            window.clearFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.clearFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        // requestDismissKeyguard runs from API 26 on, and setShowWhenLocked only from API 27. With
        // a secure lock, the system asks for credentials before dismissing.
        if (currentapiVersion >= Build.VERSION_CODES.O) {
            if (currentapiVersion >= Build.VERSION_CODES.O_MR1) {
                activity.setShowWhenLocked(deviceSecure);
            }
            keyguardManager.requestDismissKeyguard(activity, null);
        }
    }

    /**
     * True only while the SIM waits for a PIN or PUK. False when no telephony service is
     * available.
     */
    private static boolean isSimLocked(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isLocked = false;
        if (telephonyManager != null) {
            int simState = telephonyManager.getSimState();
            if (simState == TelephonyManager.SIM_STATE_PIN_REQUIRED ||
                    simState == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
                isLocked = true;
            }
        }
        return isLocked;
    }
}
