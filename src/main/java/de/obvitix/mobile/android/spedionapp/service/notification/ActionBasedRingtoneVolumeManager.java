/*
 * Switches the phone's ringer between silent and normal as the current action changes, but only
 * while a boolean preference enables it. onActionChange reads the ringer mode through
 * AudioVolumeHelper. An action with enableSilentMode silences the ringer; any other action,
 * including null, restores it. Each switch sends a Knox ringer volume command when Knox is already
 * activated, and otherwise sets the ringer mode through AudioVolumeHelper. A toast posted through
 * the Handler confirms a successful switch to silent.
 */
package de.obvitix.mobile.android.spedionapp.service.notification;

import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.Toast;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.IActionReciever;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.audio.AudioVolumeHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxSetAudioVolumeCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class ActionBasedRingtoneVolumeManager implements IActionReciever, IServiceWorker {

    private final ContextWrapper context;
    private final Handler handler;
    private AudioVolumeHelper audioVolumeHelper;

    public ActionBasedRingtoneVolumeManager(ContextWrapper context) {
        this.context = context;
        // The no-argument Handler binds to the looper of the constructing thread, so the toast
        // runs on that thread.
        this.handler = new Handler();
        audioVolumeHelper = new AudioVolumeHelper(0, context);
    }

    /**
     * The lifecycle hooks do nothing, because all work happens in onActionChange.
     */
    @Override
    public void start() {}

    @Override
    public void stop() {}

    @Override
    public void dispose() {}

    private void setNormal() {
        // The Knox path sets ringer volume 50, while the other path sets the ringer mode to normal
        // instead. The result of either call is ignored.
        final KnoxSetAudioVolumeCommand cmd = new KnoxSetAudioVolumeCommand(50, KnoxSetAudioVolumeCommand.AUDIO_STREAMTYPE_RINGER);
        if (KnoxServiceWorker.isKnoxAlreadyActivated(context)) {
            KnoxCommandExecutor.executeCommand(cmd);
        }
        else {
            audioVolumeHelper.setAudioRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    /**
     * Returns whether the switch succeeded, as reported by the Knox executor or by
     * AudioVolumeHelper. onActionChange shows the toast only on true.
     */
    private boolean setSilent() {
        final KnoxSetAudioVolumeCommand cmd = new KnoxSetAudioVolumeCommand(0, KnoxSetAudioVolumeCommand.AUDIO_STREAMTYPE_RINGER);
        if (KnoxServiceWorker.isKnoxAlreadyActivated(context)) {
            return KnoxCommandExecutor.executeCommand(cmd);
        }
        else {
            return audioVolumeHelper.setAudioRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    @Override
    public boolean isEnabled() {
        return PrefsHelper.loadBooleanPref(context, "TELEPHONE_IS_OBVITIX_ACTION_BASED_VOLUME_MANAGER_ENABLED");
    }

    @Override
    public void onActionChange(Action action) {
        try {
            if (isEnabled()){
                final int actualAudioMode = audioVolumeHelper.getAudioRingerMode();
                if (action != null && action.enableSilentMode){
                    // Skipped when the ringer is already silent, so no repeated switch or toast
                    // happens.
                    if (actualAudioMode != AudioManager.RINGER_MODE_SILENT){
                        if (setSilent()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, R.string.silent_mode_enabled, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
                else {
                    // With Knox active, setNormal runs even when the mode already reads normal,
                    // setting the ringer volume to 50 again. Without Knox, a ringer that is
                    // already normal is left alone.
                    if (actualAudioMode != AudioManager.RINGER_MODE_NORMAL || KnoxServiceWorker.isKnoxAlreadyActivated(context)){
                        setNormal();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the preference, audio or Knox calls is logged and swallowed, so
            // an action change never fails the caller.
            LogEx.e(e);
        }
    }

}
