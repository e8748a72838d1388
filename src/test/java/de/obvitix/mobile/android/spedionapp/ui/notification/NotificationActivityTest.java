/*
 * Exercises NotificationActivity through ScreenServiceRule. Pop-ups arrive either as a
 * NotificationIntent or as process bundles visited with the screen's own process visitor. The list
 * adapter shows one row per live NotificationContent, matched by id. The first test starts the
 * service before showing the screen, because the OK button's effect is read back from the rule as
 * the SendProcessBundle the service processed. The second test drives the timeout with a real
 * sleep plus a fast-forwarded main looper.
 */
package de.obvitix.mobile.android.spedionapp.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.StopNotificationActivityProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateNotificationActivityProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** Pop-ups stack, leave on timeout or when the service withdraws them, and report the driver's OK. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  private static NotificationContent content(String id, String text)
  {
    // Every pop-up built here is cancelable unless a test changes it. The id identifies it for
    // later updates and withdrawals.
    NotificationContent content = new NotificationContent();
    content.setId(id);
    content.setText(text);
    content.setCancelable(true);
    return content;
  }

  /** The intent the service's senders build (TourNotificationSender, TextNotificationEventListener). */
  private NotificationActivity show(NotificationContent content)
  {
    NotificationIntent intent = new NotificationIntent();
    intent.setNotificationContent(content);
    // NEW_TASK and SINGLE_TOP as the senders set them; with SINGLE_TOP a further intent reaches an
    // open screen on top through onNewIntent instead of creating another instance.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setClass(env.app, NotificationActivity.class);
    return env.start(NotificationActivity.class, intent);
  }

  private static String row(NotificationActivity screen, int index)
  {
    ListView list = screen.findViewById(android.R.id.list);
    // Renders the row through the adapter directly rather than reading laid-out children, so no
    // measure or layout pass is needed; textView1 holds the pop-up's text.
    return ((TextView) list.getAdapter().getView(index, null, list).findViewById(R.id.textView1)).getText().toString();
  }

  @Test
  public void popUpsStackAndOkIsReported() throws Exception
  {
    env.startService();
    NotificationContent tour = content("7", "New tour 7");
    // 4711 is the event code the OK click is expected to send back.
    tour.setOnOkClickEventForm(4711);
    NotificationActivity screen = show(tour);
    assertEquals("New tour 7", row(screen, 0));

    // a second pop-up comes from the service while the first is open
    UpdateNotificationActivityProcessBundle update = new UpdateNotificationActivityProcessBundle();
    // Id 8 differs from the open pop-up's 7, so it is added as a second row instead of replacing
    // the first.
    update.setNotifcationContent(content("8", "Message from dispatch"));
    update.visit(screen.getGetProcessVisitor());
    ListView list = screen.findViewById(android.R.id.list);
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("Message from dispatch", row(screen, 1));

    // the service withdraws the second one
    StopNotificationActivityProcessBundle stop = new StopNotificationActivityProcessBundle();
    // Withdrawal is matched by id; the text is null here and not needed.
    stop.setNotifcationContent(content("8", null));
    stop.visit(screen.getGetProcessVisitor());
    // The count drops from 2 to 1, leaving the tour pop-up.
    assertEquals(1, list.getAdapter().getCount());

    screen.findViewById(R.id.buttonOK).performClick();
    // The OK press leads to a SendProcessBundle whose message is an Action carrying the configured
    // event code.
    Action ok = (Action) env.processedBundle(SendProcessBundle.class).getMsg();
    assertEquals(4711, ok.eventcode.intValue());
    // With one pop-up left, OK finishes the screen.
    assertTrue(screen.isFinishing());
  }

  @Test
  public void popUpLeavesAfterItsTimeoutAndBlocksBackWhileNotCancelable() throws Exception
  {
    NotificationContent warning = content("9", "Pause in 15 minutes");
    warning.setTimeout(1000);
    warning.setCancelable(false);
    NotificationActivity screen = show(warning);
    // onKeyDown returns true, so Back is consumed without finishing while the pop-up is not
    // cancelable.
    assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(screen.isFinishing());

    // the timeout is measured on the wall clock, the check runs every few seconds on the screen's handler
    Thread.sleep(1100);
    // Sleeping 1100 ms puts real time past the 1000 ms timeout; idling eight seconds of looper
    // time then runs the periodic check at least once.
    Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    assertTrue(screen.isFinishing());
  }
}
