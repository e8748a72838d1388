/*
 * Shows notifications and replays the ones added for repetition on a timer until they are
 * cancelled. addWithRepeating shows a notification with the default sound, records it in a map
 * keyed by id and schedules a Handler message carrying that id. Each message makes
 * playRepeatingNotification schedule the next one and show the notification again. A plain message
 * gives the short sound on the repeating channel; a message carrying USE_LONG_SOUND gives the
 * default sound on the info's own channel. While the startup actions preference is false, add
 * holds notifications back and retries them after 10 seconds.
 */
package de.obvitix.mobile.android.spedionapp.service.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ImportantActionTypes;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.ActionManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.NotificationCreator;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.ObvitixNotificationChannel;

import java.util.HashMap;

public class NotificationServiceWorker implements IServiceWorker, INotificationCancellationWorker {

    private static final String USE_LONG_SOUND = "USE_LONG_SOUND";
    /**
     * Delay in ms before a held-back notification is retried while the startup actions are
     * unfinished.
     */
    private static final long REPEATING_INTERVAL_DURING_STARTUP_ACTION = 10000;

    private final ContextWrapper context;
    private final ActionManager actionManager;
    private final Handler handler;

    /**
     * -1 means not yet read. The preference is parsed once and cached, so a later change takes
     * effect only in a new instance.
     */
    private int repeatingIntervall = -1;
    private HashMap<Integer, NotificationInfo> reapeatingNotifications = new HashMap<>();

    public NotificationServiceWorker(ContextWrapper context, ActionManager actionManager) {
        this.context = context;
        this.actionManager = actionManager;
        // Each message's what is a notification id, so removeMessages(id) touches only that
        // notification's pending replay. A message without data yields an empty bundle, so
        // USE_LONG_SOUND reads false.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dispatchRepeatingNotification(
                        NotificationServiceWorker.this,
                        msg.what,
                        msg.getData() != null && msg.getData().getBoolean(USE_LONG_SOUND, false));
            }
        };
    }

    private boolean areActionChooserStartupActionsFinished() {
        LogEx.d("StartupActions not finished => delay notifications");
        // add shows notifications only when this preference is true, and delays them otherwise.
        return PrefsHelper.loadBooleanPref(
                    context,
                    "STARTUP_ACTIONS_FINISHED");
    }

    static void dispatchRepeatingNotification(NotificationServiceWorker svc, int id, boolean useLongSound) {
        svc.playRepeatingNotification(id, useLongSound);
    }

    private void forceRepeating(NotificationInfo ni, long delay) {
        final Message msg = new Message();
        msg.what = ni.getId();
        Bundle b = new Bundle();
        // Marks the retry so that it replays with the default sound on the info's own channel
        // instead of as a short repeat.
        b.putBoolean(USE_LONG_SOUND, true);
        msg.setData(b);
        // Removing first keeps at most one pending message per id, so this retry replaces any
        // scheduled repeat.
        handler.removeMessages(ni.getId());
        handler.sendMessageDelayed(msg, delay);
    }

    private Uri getDefaultSound(Context context) {
        // Returns null when sound is not currently allowed, and add then passes null as the sound.
        if (isSoundCurrentlyAllowed()) return getSoundUri(context, getDefaultSoundResource());
        else return null;
    }
    private int getRepeatingIntervall() {
        if (this.repeatingIntervall == -1) {
            // Integer.parseInt throws NumberFormatException when the stored preference is not a
            // number.
            this.repeatingIntervall = Integer.parseInt(PrefsHelper.loadPref(context,
                    "NOTIFICATION_SOUND_REPEAT_INTERVALL_IN_MS"));
        }
        return this.repeatingIntervall;
    }
    private Uri getShortSound(Context context) {
        if (isSoundCurrentlyAllowed()) return getSoundUri(context, getShortSoundResource());
        else return null;
    }

    public static Uri getSoundUri(Context context, Integer soundResourceId) {
        if (soundResourceId == null) return null;
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getPackageName() + "/" + soundResourceId);
    }

    private void initNextRepeating(NotificationInfo ni) {
        if (isRepeatingEnabled()) {
            Message msg = new Message();
            msg.what = ni.getId();
            handler.removeMessages(ni.getId());
            handler.sendMessageDelayed(msg, getRepeatingIntervall());
        }
    }

    @Override
    public void start(){
        // Five seconds after start, deletes each channel listed in channelIdsToDelete, on the
        // thread whose looper runs this Handler.
        new Handler().postDelayed(() -> {
            for (String channelId: ObvitixNotificationChannel.channelIdsToDelete){
                NotificationCreator.deleteNotificationChannel(context, channelId);
            }
        }, 5000);
    }

    @Override
    public void stop(){

    }

    private boolean isCurrentActionRest(){
        return actionManager.getAction().eventcode == ImportantActionTypes.Ruhe.getForm();
    }

    private boolean isNotificationSoundEnabled(){
        return PrefsHelper.loadBooleanPref(context, "NOTIFICATION_IS_SOUND_ENABLED");
    }
    private boolean isNotificationSoundInRestEnabled(){
        return PrefsHelper.loadBooleanPref(context, "NOTIFICATION_IS_SOUND_IN_REST_ENABLED");
    }

    private boolean isRepeatingEnabled() {
        // An interval of 0 or below disables every scheduled repeat, but forced startup retries
        // still happen.
        return getRepeatingIntervall() > 0;
    }

    private boolean isSoundCurrentlyAllowed() {

        // Worked cases: sound disabled gives false, and no current action gives true. An action in
        // silent mode gives false. Otherwise the result is true if rest sound is enabled, or if
        // the action is not Ruhe.
        if (isNotificationSoundEnabled()){
            if (actionManager.getAction() == null) return true;
            if (actionManager.getAction().enableSilentMode) return false;
            if (isNotificationSoundInRestEnabled()) return true;
            return !isCurrentActionRest();
        }
        else {
            return false;
        }
    }

    private boolean isVibrateEnabled(){
        return PrefsHelper.loadBooleanPref(context, "NOTIFICATION_IS_VIBRATION_ENABLED");
    }
    private void playRepeatingNotification(int notificationInfoId, boolean playLongRepeatingNotification) {
        // A forced retry for an info that was never passed to addWithRepeating, or that was
        // already cancelled, finds no entry and is dropped.
        if (reapeatingNotifications.containsKey(notificationInfoId)) {
            NotificationInfo notificationInfo = reapeatingNotifications.get(notificationInfoId);
            if (notificationInfo != null) {
                // The next repeat is scheduled before the notification is shown, so the chain
                // continues until cancelById removes it.
                initNextRepeating(notificationInfo);
                Uri sound = playLongRepeatingNotification?getDefaultSound(context):getShortSound(context);
                this.add(notificationInfo, sound,
                        playLongRepeatingNotification
                                ?notificationInfo.getNotificationChannel()
                                :ObvitixNotificationChannel.REPEATING_NOTIFICATIONS_CHANNEL);
            }
        }
    }

    public static int getDefaultSoundResource() {
        return R.raw.raw_audio_5_times_notification_sound;
    }
    public static int getShortSoundResource() {
        return R.raw.postman;
    }

    public void add(final NotificationInfo ni, Uri notificationSound, ObvitixNotificationChannel obvitixNotificationChannel) {
        if (areActionChooserStartupActionsFinished()) {
            NotificationCreator.create(this.context, ni, notificationSound, isVibrateEnabled(), obvitixNotificationChannel);
        }
        else {
            forceRepeating(ni, REPEATING_INTERVAL_DURING_STARTUP_ACTION);
        }
    }


    public void addWithRepeating(final NotificationInfo ni, ObvitixNotificationChannel obvitixNotificationChannel) {
        ni.setNotificationChannel(obvitixNotificationChannel);
        this.add(ni, getDefaultSound(context), obvitixNotificationChannel);
        // Registered after add, so that a startup retry scheduled by add finds the entry when it
        // fires.
        this.reapeatingNotifications.put(ni.getId(), ni);
        // Because removeMessages runs first, a forced long retry scheduled by add for this id is
        // replaced by a plain short repeat when repeating is enabled.
        initNextRepeating(ni);
    }

    @Override
    public void cancelById(int id) {
        // Dropping the pending message and the map entry stops every further replay before the
        // shown notification is removed.
        handler.removeMessages(id);
        this.reapeatingNotifications.remove(id);
        NotificationCreator.remove(this.context, id);
    }

    public void cancel(NotificationInfo ni) {
        cancelById(ni.getId());
    }

    @Override
    public void dispose() {}

    @Override
    public boolean isEnabled() {
        // Always enabled, independent of any preference.
        return true;
    }
}
