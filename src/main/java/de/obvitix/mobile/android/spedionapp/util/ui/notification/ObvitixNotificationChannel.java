/*
 * Describes each notification channel the app registers: display texts as string resources, a
 * channel id, a sound resource, and whether it shows a launcher badge. NotificationCreator passes
 * around and compares the six shared constants. channelIdsToDelete lists ids that none of the
 * current constants use.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.notification;

import android.content.Context;
import android.net.Uri;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.notification.NotificationServiceWorker;

public class ObvitixNotificationChannel {
    /**
     * Appended to every channel id; for example, "MESSAGES" becomes "MESSAGES_3". A different
     * suffix yields new channel ids, and their sound and importance are then registered from
     * scratch.
     */
    public static final String CHANNEL_VERSION_SUFFIX = "_3";

    private final int nameResource;
    private final int descriptionResource;
    private final String channelId;
    /**
     * Nullable: the muted and service channels pass null, and getSound hands that value on
     * unchanged.
     */
    private final Integer soundResource;
    private final boolean shouldNotificationsCountTowardsNotificationCounter; // if "true" and if phone brand supports that, then the notification channel shows an "notificaton dot" in the apps launcher icon

    public static final ObvitixNotificationChannel MESSAGE_CHANNEL = new ObvitixNotificationChannel(
            R.string.notification_channel_name_messages,
            R.string.notification_channel_description_messages,
            "MESSAGES" + CHANNEL_VERSION_SUFFIX,
            NotificationServiceWorker.getDefaultSoundResource(),
            true
    );

    /**
     * Uses the short sound rather than the default one.
     */
    public static final ObvitixNotificationChannel REPEATING_NOTIFICATIONS_CHANNEL = new ObvitixNotificationChannel(
            R.string.notification_channel_name_repeating_notifications,
            R.string.notification_channel_name_repeating_notifications,
            "REPEATING" + CHANNEL_VERSION_SUFFIX,
            NotificationServiceWorker.getShortSoundResource(),
            true
    );

    /**
     * create switches to this channel whenever no sound is given, and createNotificationChannel
     * leaves its vibration unset.
     */
    public static final ObvitixNotificationChannel MUTED_NOTIFICATIONS_CHANNEL = new ObvitixNotificationChannel(
            R.string.notification_channel_name_muted_notifications,
            R.string.notification_channel_description_muted_notifications,
            "MUTED" + CHANNEL_VERSION_SUFFIX,
            null,
            true
    );

    public static final ObvitixNotificationChannel TOUR_CHANNEL = new ObvitixNotificationChannel(
            R.string.notification_channel_name_tour,
            R.string.notification_channel_description_tour,
            "TOURS" + CHANNEL_VERSION_SUFFIX,
            NotificationServiceWorker.getDefaultSoundResource(),
            true
    );

    /**
     * The warnings and service channels are the two that getChannelImportance lowers to low
     * importance, and neither shows a badge.
     */
    public static final ObvitixNotificationChannel WARNINGS_CHANNEL = new ObvitixNotificationChannel(
            R.string.notification_channel_name_warnings,
            R.string.notification_channel_description_warnings,
            "WARNINGS" + CHANNEL_VERSION_SUFFIX,
            NotificationServiceWorker.getDefaultSoundResource(),
            false
    );

    public static final ObvitixNotificationChannel SERVICE_CHANNEL = new ObvitixNotificationChannel(
            R.string.notification_channel_name_service,
            R.string.notification_channel_description_service,
            "SERVICE" + CHANNEL_VERSION_SUFFIX,
            null,
            false
    );

    /**
     * These ids have either no suffix or the suffix "_2", so none of them matches a current
     * channel id.
     */
    public static final String[] channelIdsToDelete = new String[] {
            "MESSAGES",
            "TOURS",
            "WARNINGS",
            "SERVICE",
            "MESSAGES_2",
            "TOURS_2",
            "WARNINGS_2",
            "SERVICE_2",
            "REPEATING",
            "MUTED",
    };

    public ObvitixNotificationChannel(int nameResource, int descriptionResource, String channelId, Integer soundResource, boolean shouldNotificationsCountTowardsNotificationCounter) {
        this.nameResource = nameResource;
        this.descriptionResource = descriptionResource;
        this.channelId = channelId;
        this.soundResource = soundResource;
        this.shouldNotificationsCountTowardsNotificationCounter = shouldNotificationsCountTowardsNotificationCounter;
    }

    public String getDescription(Context context) {
        return context.getString(descriptionResource);
    }

    public String getName(Context context) {
        return context.getString(nameResource);
    }

    /**
     * Resolves the sound resource, which may be null, to a Uri through NotificationServiceWorker.
     */
    public Uri getSound(Context context) {
        return NotificationServiceWorker.getSoundUri(context, soundResource);
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean shouldNotificationsCountTowardsNotificationCounter() {
        return shouldNotificationsCountTowardsNotificationCounter;
    }
}
