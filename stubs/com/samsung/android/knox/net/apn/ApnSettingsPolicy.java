// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the access point names it is given and which one is preferred.
package com.samsung.android.knox.net.apn;

import java.util.ArrayList;
import java.util.List;

public class ApnSettingsPolicy {
    private final List<ApnSettings> apns = new ArrayList<>();
    private long preferredApnId = -1;

    public List<ApnSettings> getApnList() {
        return new ArrayList<>(apns);
    }

    /** Stores the settings under a new id and returns it. */
    public long createApnSettings(ApnSettings settings) {
        settings.id = apns.size() + 1;
        apns.add(settings);
        return settings.id;
    }

    public boolean setPreferredApn(long id) {
        for (ApnSettings settings : apns) {
            if (settings.id == id) {
                preferredApnId = id;
                return true;
            }
        }
        return false;
    }

    public ApnSettings getPreferredApnSettings() {
        for (ApnSettings settings : apns) {
            if (settings.id == preferredApnId) {
                return settings;
            }
        }
        return null;
    }
}
