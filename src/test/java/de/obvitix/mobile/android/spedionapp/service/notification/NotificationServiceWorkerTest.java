/*
 * Checks that a new text message raises the incoming-message notification on the message channel,
 * and that after the configured repeat interval the same notification id is reposted on the
 * repeating-notifications channel. The message is written as XML into the ServiceRig rule's file
 * area and the service is started. Processing is triggered through the bound interface, and the
 * main looper is then advanced by the interval so the repeat can fire.
 */
package de.obvitix.mobile.android.spedionapp.service.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.ObvitixNotificationChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The notification of a new message is replayed at the configured interval until it is read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceWorkerTest {

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   private final Context app = RuntimeEnvironment.getApplication();

   @Test
   public void unreadMessageNotificationIsReplayed() throws Exception {
      PrefsHelper.savePref(app, "IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "true");
      PrefsHelper.savePref(app, "STARTUP_ACTIONS_FINISHED", "true");
      PrefsHelper.savePref(app, "NOTIFICATION_IS_SOUND_ENABLED", "true");
      // Repeat interval of 60000 ms. The later idleMainLooper(60 s) advances exactly this far, so
      // the replay is due by then.
      PrefsHelper.savePref(app, "NOTIFICATION_SOUND_REPEAT_INTERVALL_IN_MS", "60000");
      ExtendedTextMessage message = new ExtendedTextMessage();
      message.setMessageText("call the office");
      // The message file is written into the rig's served tree under messages/text.xml; the parent
      // folder is created first.
      File served = backOffice.file("messages/text.xml");
      served.getParentFile().mkdirs();
      Files.write(served.toPath(), message.serializeToXml().getBytes(StandardCharsets.UTF_8));
      DataProcessingService service = backOffice.start();
      NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
      int id = R.id.notification_incoming_msg_id;

      // Wraps the service's own binder with the stub's asInterface and calls alarmRecieved(20),
      // which starts the processing that posts the notification.
      IDataProcessingService.Stub.asInterface(service.onBind(new Intent())).alarmRecieved(20);
      // Waits until a notification with the incoming-message id is posted.
      backOffice.await(0, () -> shadowOf(notifications).getNotification(id) != null);
      Notification first = shadowOf(notifications).getNotification(id);
      assertNotNull(first);
      assertEquals(ObvitixNotificationChannel.MESSAGE_CHANNEL.getChannelId(), first.getChannelId());

      // Advancing the looper by the 60 s interval runs the scheduled repeat. It posts under the
      // same id, so getNotification(id) now returns the replay and not the first notification.
      ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);

      Notification replay = shadowOf(notifications).getNotification(id);
      assertEquals(ObvitixNotificationChannel.REPEATING_NOTIFICATIONS_CHANNEL.getChannelId(), replay.getChannelId());
   }
}
