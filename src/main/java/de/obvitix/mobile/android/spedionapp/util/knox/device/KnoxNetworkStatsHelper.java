/*
 * Collects mobile and Wi-Fi receive and transmit byte counts per UID from Knox and turns each
 * entry into a NetworkUsageItem. Each entry is labelled with the name looked up from the installed
 * apps. isAvailable is the gate that callers can check first: Knox present, Knox activated and
 * level 2 or higher.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.application.NetworkStats;

import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkUsageItem;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnoxNetworkStatsHelper {

    public static ArrayList<NetworkUsageItem> getNetworkUsageWithKnoxAPI(Context context) {
        final PackageManager pm = context.getPackageManager();
        // map UID to package name for later look-up
        Map<Integer, String> uidsToPackages = new HashMap<Integer, String>();
        // The UID map is built before Knox is called. When several apps share one UID, the last
        // one listed wins. The stored value is the process name.
        for (ApplicationInfo aInfo : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            uidsToPackages.put(aInfo.uid, aInfo.processName);
        }

        ArrayList<NetworkUsageItem> listToBeReturned = new ArrayList<>();

        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        List<NetworkStats> appList = null;
        try {
            appList = appPolicy.getApplicationNetworkStats();

            // A null stats list gives an empty result.
            if(appList != null) {
                for(NetworkStats statsByUid : appList) {
                    // If the UID has no installed app, the label falls back to this form, for
                    // example "UID=1000".
                    String packageName = "UID=" + statsByUid.uid;
                    if(uidsToPackages.containsKey(statsByUid.uid)) {
                        packageName = uidsToPackages.get(statsByUid.uid);
                    }
                    listToBeReturned.add(new NetworkUsageItem(packageName,
                            statsByUid.mobileRxBytes, statsByUid.mobileTxBytes,
                            statsByUid.wifiRxBytes, statsByUid.wifiTxBytes));
                }
            }

        } catch (SecurityException e) {
            // A SecurityException is logged, and the items collected so far are returned; the list
            // is empty if the stats call itself failed.
            LogEx.e(e);
        }

        return listToBeReturned;
    }

    public static boolean isAvailable(final Context context) {
        // Same gate as KnoxDeviceInfoHelper.isAvailable, with a minimum level of 2 and no maximum.
        return KnoxVersionHelper.isDeviceWithKnox() && KnoxServiceWorker.isKnoxAlreadyActivated(context) &&
                KnoxVersionHelper.isFunctionUsableOnDevice(2);
    }

}
