/*
 * Reads the WLAN MAC address and the SIM serial through Knox, but only when the device has Knox,
 * Knox is already activated and the API level is in the allowed range. Each getter returns null
 * when these checks fail, when Knox returns nothing, or when an exception occurs; an exception is
 * logged both to the app log and to the Knox log file.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.deviceinfo.SimChangeInfo;
import com.samsung.android.knox.deviceinfo.SimInfo;

import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Locale;

public class KnoxDeviceInfoHelper {

    public static String getWlanMac(Context context) {
        // Needs level 20 or higher, with no upper limit.
        if (isAvailable(context, 20, null)) {
            try {
                String returnValue = CustomDeviceManager.getInstance().getSystemManager().
                        getMacAddress();
                if (returnValue != null) {
                    // Upper-cases with a fixed locale, so the result does not depend on the device
                    // language.
                    return returnValue.toUpperCase(Locale.ENGLISH);
                }
            } catch (Exception e) {
                LogEx.e(e);
                KnoxLogFileWriter.writeLogFile("Mac couldn't be read: " +
                        e.getMessage());
            }
        }

        return null;
    }

    public static String getSimSerial(Context context) {
        // Allowed only from level 2 up to 34 inclusive; a device at level 35 gets null.
        if (isAvailable(context, 2, 34)) {
            try {
                SimChangeInfo changeInfo = EnterpriseDeviceManager.getInstance(context)
                        .getDeviceInventory().getLastSimChangeInfo();
                if (changeInfo != null) {
                    // The serial comes from the current SIM in the last SIM-change record; if
                    // there is no record or no current SIM, the method returns null.
                    SimInfo simInfo = changeInfo.currentSimInfo;
                    if (simInfo != null) {
                        return simInfo.serialNumber;
                    }
                }
            } catch (Exception e) {
                LogEx.e(e);
                KnoxLogFileWriter.writeLogFile("SimSerial couldn't be read: " +
                        e.getMessage());
            }
        }

        return null;
    }

    /**
     * The checks are joined with && and run in order: Knox present, then Knox activated, then the
     * version range. A null maxKnoxVersion means there is no upper limit.
     */
    public static boolean isAvailable(Context context, int aKnoxVersion, Integer maxKnoxVersion) {
        return KnoxVersionHelper.isDeviceWithKnox() && KnoxServiceWorker.isKnoxAlreadyActivated(context) &&
                KnoxVersionHelper.isFunctionUsableOnDevice(aKnoxVersion, maxKnoxVersion);
    }

}
