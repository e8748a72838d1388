/*
 * Sets the volume of one audio stream through the Knox SystemManager, converting a 0–100 level
 * into Knox's 0–15 steps in the constructor. For the ringer stream, step 0 silences it: the
 * current ringtone title is saved in the "CURRENT_RINGTONE" preference and the system ringtone is
 * cleared. Any other step restores that saved ringtone and then applies the volume.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.custom.SystemManager;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class KnoxSetAudioVolumeCommand implements IKnoxCommand {

    public static final int AUDIO_LEVEL_MAX = 100;
    public static final int AUDIO_LEVEL_MEDIUM = 50;
    public static final int AUDIO_LEVEL_MIN = 0;

    private static final int AUDIO_LEVEL_MAX_KNOX = 15;
    private static final int AUDIO_LEVEL_MEDIUM_KNOX = 8;
    private static final int AUDIO_LEVEL_MIN_KNOX = 0;

    /**
     * Passed unchanged to SystemManager.setAudioVolume; only the ringer value changes the path
     * executeCommand takes.
     */
    public static final int AUDIO_STREAMTYPE_RINGER = 2;
    public static final int AUDIO_STREAMTYPE_NOTIFICATIONS = 5;
    public static final int AUDIO_STREAMTYPE_MEDIA_PLAYBACK = 3;
    public static final int AUDIO_STREAMTYPE_SYSTEM_SOUNDS = 1;

    private int volumeLevelKnox; // range between 0-15
    private int streamType;

    public KnoxSetAudioVolumeCommand(int volumeLevel, int streamType) {
        volumeLevelKnox = matchVolumeLevelToKnox(volumeLevel);
        this.streamType = streamType;
    }

    private SystemManager getSystemManager() {
        return CustomDeviceManager.getInstance().getSystemManager();
    }

    private int matchVolumeLevelToKnox(int volumeLevel) {
        final float basicLevel = 6.6666666666666666666666f; // 100 / 15
        // Rounds up, so 1 gives 0.15 and becomes step 1, 50 gives 7.5 and becomes 8, and 0 stays
        // 0; inputs outside 0–100 are not clamped.
        return (int)Math.ceil(volumeLevel / basicLevel);
    }

    private boolean setAudioVolume() {
        int result = getSystemManager().setAudioVolume(streamType, volumeLevelKnox);
        // SystemManager returns 0 on success, and any other code becomes false.
        return result == 0;
    }

    private boolean setRingtoneNormal(Context context) {
        boolean soundResult = true;
        // Without a saved title only the volume is set; otherwise both the ringtone call and the
        // volume call must succeed.
        if (!PrefsHelper.isPrefEmpty(context, "CURRENT_RINGTONE")) {
            int result = getSystemManager().setSystemRingtone(RingtoneManager.TYPE_RINGTONE, PrefsHelper.loadPref(context, "CURRENT_RINGTONE"));
            soundResult = result == 0;
        }
        soundResult &= setAudioVolume();
        return soundResult;
    }

    private boolean setRingtoneSilent(Context context) {
        boolean soundResult = true;
        SystemManager systemManager = getSystemManager();
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        if (ringtoneUri != null) {
            Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
            PrefsHelper.savePref(context, "CURRENT_RINGTONE", ringtone.getTitle(context));
        }
        // The field is overwritten, so the ringer stays at step 8 with an empty ringtone, and a
        // later call on this instance takes the normal path.
        volumeLevelKnox = AUDIO_LEVEL_MEDIUM_KNOX;
        soundResult = setAudioVolume();
        soundResult &= systemManager.setSystemRingtone(RingtoneManager.TYPE_RINGTONE, "") == 0;
        return soundResult;
    }

    @Override
    public boolean executeCommand(Context context) {
        if (streamType == AUDIO_STREAMTYPE_RINGER) {
            // The converted step is compared with the public minimum; both are 0, so an input of 0
            // selects the silent path.
            if (volumeLevelKnox == AUDIO_LEVEL_MIN)
                return setRingtoneSilent(context);
            else
                return setRingtoneNormal(context);
        }
        return setAudioVolume();
    }

    @Override
    public boolean isSupportedByDevice() {
        return KnoxVersionHelper.isFunctionUsableOnDevice(17);
    }

    @Override
    public void removeRestriction(Context context) {
    }

}
