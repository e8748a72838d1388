// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the settings it is given and powers nothing off; 0 means
// success.
package com.samsung.android.knox.custom;

import java.util.HashMap;
import java.util.Map;

public class SystemManager {
    private final Map<Integer, Integer> audioVolumes = new HashMap<>();
    private final Map<Integer, String> ringtones = new HashMap<>();
    private int forceAutoStartUpState;
    private int mobileNetworkType;

    public int setAudioVolume(int streamType, int volume) {
        audioVolumes.put(streamType, volume);
        return 0;
    }

    public int setSystemRingtone(int type, String uri) {
        ringtones.put(type, uri);
        return 0;
    }

    public int setForceAutoStartUpState(int state) {
        forceAutoStartUpState = state;
        return 0;
    }

    public int getForceAutoStartUpState() {
        return forceAutoStartUpState;
    }

    public int setMobileNetworkType(int type) {
        mobileNetworkType = type;
        return 0;
    }

    public int getMobileNetworkType() {
        return mobileNetworkType;
    }

    /** The Wi-Fi MAC address; this stand-in has none. */
    public String getMacAddress() {
        return null;
    }

    public int powerOff() {
        return 0;
    }
}
