/*
 * Posts, updates and removes system notifications and sets up the channels they belong to. create
 * builds a notification from a NotificationInfo; on Android O and later it first picks and
 * registers the channel. createSticky posts an ongoing notification that the user cannot dismiss.
 * Both register their channel through createNotificationChannel before posting. The notification
 * id decides which earlier notification is replaced, and which one remove later cancels.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.notification.NotificationInfo;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import androidx.core.app.NotificationCompat;

public class NotificationCreator {

    public static void create(Context context, NotificationInfo notificationInfo, Uri soundUri, boolean vibrate, ObvitixNotificationChannel channel) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward. On older versions the passed channel's id
        // still goes to the builder, and sound and vibration come from the fields set further
        // down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A notification without sound is moved to the muted channel, because from O onward
            // the channel, not the notification, decides the sound.
            if (soundUri == null) {
                channel = ObvitixNotificationChannel.MUTED_NOTIFICATIONS_CHANNEL;
            }
            // If the notification was last shown under a different channel, its stored channel is
            // updated and the posted one is cancelled. The repost under the same id is then
            // created fresh under the new channel.
            if (notificationInfo.getNotificationChannel().getChannelId() != null && notificationInfo.getNotificationChannel().getChannelId().equals(channel.getChannelId()) == false) {
                notificationInfo.setNotificationChannel(channel);
                notificationManager.cancel(notificationInfo.getId());
            }
            NotificationCreator.createNotificationChannel(context, channel);
        }

        LogEx.v("creating Notification: " + notificationInfo.getText());
        // The displayed time falls back to now when the info carries no timestamp.
        final NotificationCompat.Builder constructionNotifyBuilder = new NotificationCompat.Builder(context, channel.getChannelId()).setSmallIcon(notificationInfo.getIconResId()).setTicker(notificationInfo.getTickerText())
                .setWhen(notificationInfo.getTimestamp() != null ? notificationInfo.getTimestamp().getTime() : System.currentTimeMillis()).setColor(CompanyBrandingHelper.getColorPrimary(context));
        Intent pickupIntent = new Intent(context, notificationInfo.callbackClass);
        if (notificationInfo.getIntentSource() != null) {
            pickupIntent.putExtra("IntentSource", notificationInfo.getIntentSource());
        }
        pickupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every call uses request code 0. With FLAG_UPDATE_CURRENT, a later notification for the
        // same target class therefore replaces the extras of an earlier one's PendingIntent.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, pickupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id doubles as the group key, so notifications of one channel are bundled
        // together.
        constructionNotifyBuilder.setContentTitle(notificationInfo.getTitle()).setContentText(notificationInfo.getText()).setContentIntent(contentIntent).setGroup(channel.getChannelId());
        constructionNotifyBuilder.setSound(soundUri);
        final Notification notification = constructionNotifyBuilder.build();
        if (vibrate) {
            // Versions without channels read vibration and lights from these defaults. From O
            // onward, the channel's settings apply instead.
            notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        } else {
            notification.defaults = Notification.DEFAULT_LIGHTS;
        }
        notification.number = notificationInfo.getNumber();
        notification.sound = soundUri;
        // Posting with an id that is already in use replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notificationInfo.getId(), notification);
    }



    /**
     * Registers the channel with its name, description, importance, sound and badge setting, and
     * does nothing before Android O. The platform keeps the sound, vibration and importance of a
     * channel id once it exists, so repeated calls mainly refresh the name and description.
     * Changed settings only take effect under a new channel id.
     */
    public static void createNotificationChannel(Context context, ObvitixNotificationChannel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final CharSequence name = channel.getName(context);
            final String description = channel.getDescription(context);
            final int importance = getChannelImportance(channel);
            final NotificationChannel notificationChannel = new NotificationChannel(channel.getChannelId(), name, importance);
            notificationChannel.setDescription(description);
            notificationChannel.setSound(channel.getSound(context), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT).build());
            notificationChannel.setShowBadge(channel.shouldNotificationsCountTowardsNotificationCounter());
            // Vibration follows the user preference on every channel except the muted one, which
            // gets no explicit vibration setting.
            if (notificationChannel.getId().equals(ObvitixNotificationChannel.MUTED_NOTIFICATIONS_CHANNEL.getChannelId()) == false) {
                notificationChannel.enableVibration(PrefsHelper.loadBooleanPref(context, "NOTIFICATION_IS_VIBRATION_ENABLED"));
            }
            final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * The warnings and service channels get low importance, which shows them without sound; every
     * other channel gets default importance. ObvitixNotificationChannel does not override equals,
     * so only the shared constants themselves match here.
     */
    private static int getChannelImportance(ObvitixNotificationChannel channel) {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (ObvitixNotificationChannel.WARNINGS_CHANNEL.equals(channel)) {
            importance = NotificationManager.IMPORTANCE_LOW;
        } else if (ObvitixNotificationChannel.SERVICE_CHANNEL.equals(channel)) {
            importance = NotificationManager.IMPORTANCE_LOW;
        }
        return importance;
    }

    /**
     * Posts a notification that stays until it is removed by id. It is tinted with the theme's
     * red, opens onClickClass when tapped, and is stamped with the current time. The low priority
     * applies to versions without channels.
     */
    public static void createSticky(Context context, String tickerText, String title, int iconResId, Class<?> onClickClass, int id, int number, ObvitixNotificationChannel channel) {
        createNotificationChannel(context, channel);
        LogEx.v("creating Notification: " + tickerText);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final long when = System.currentTimeMillis();
        final NotificationCompat.Builder constructionNotifyBuilder = new NotificationCompat.Builder(context, channel.getChannelId()).setSmallIcon(iconResId).setWhen(when).setColor(
                ContextCompat.getColor(context, DarkModeHelper.getColorRessourceIdFromAttribute(context, R.attr.red)));

        // Intent that starts the Activity
        final Intent pickupIntent = new Intent(context, onClickClass);
        pickupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Flag 0 returns an existing matching PendingIntent unchanged instead of updating its
        // extras.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, pickupIntent, 0);

        constructionNotifyBuilder.setContentTitle(title).setContentText(tickerText).setContentIntent(contentIntent).setPriority(
                Notification.PRIORITY_LOW).setGroup(channel.getChannelId());

        Notification notification;
        try {
            notification = constructionNotifyBuilder.build();
            notification.number = number;
            // This assignment replaces any flags the builder set. Ongoing and no-clear keep the
            // notification from being swiped away or cleared, and only-alert-once silences reposts
            // under the same id.
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;
            notificationManager.notify(id, notification);
        } catch (Exception e) {
            LogEx.e("could not build sticky notification", e);
        }
    }

    public static void deleteNotificationChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.deleteNotificationChannel(channelId);
        }
    }

    /**
     * Cancels whatever is posted under this id; an id with nothing posted is a no-op.
     */
    public static void remove(Context context, int id) {
        LogEx.v("removing Notification: " + id);
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

}
