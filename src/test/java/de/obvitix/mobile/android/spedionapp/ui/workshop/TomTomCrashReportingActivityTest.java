/*
 * Robolectric tests for the screen that receives a bug report shared by the device. Each test
 * builds the bug reporter's ACTION_SEND_MULTIPLE intent over files it writes, and starts
 * TomTomCrashReportingActivity with it on the running service. It then reads the message from the
 * processed SendProcessBundle and counts its attachments. Streams taken from the app's own data
 * folder are dropped. A plain-text share makes the screen finish.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** A bug report shared by the device OS is copied and sent on as a message with its attachments. */
@RunWith(RobolectricTestRunner.class)
public class TomTomCrashReportingActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The share intent the device's bug reporter sends (log first, screenshot second). */
  private static Intent share(Uri... streams)
  {
    // The action, the bug-report MIME type, the subject and the list of streams make up the intent
    // the screen is started with.
    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    intent.setType("application/vnd.android.bugreport");
    intent.putExtra(Intent.EXTRA_SUBJECT, "Bug report");
    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(java.util.Arrays.asList(streams)));
    return intent;
  }

  /**
   * Writes the content under the given folder, creating parent folders, and returns a file: URI to
   * it.
   */
  private Uri file(File dir, String name, String content) throws Exception
  {
    File f = new File(dir, name);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return Uri.fromFile(f);
  }

  @Test
  public void sharedReportIsSentWithLogAndScreenshot() throws Exception
  {
    env.startService();
    Intent intent = share(file(tmp.getRoot(), "bugreport.txt", "kernel panic"), file(tmp.getRoot(), "screen.png", "png"));
    // The component is set explicitly because the test starts the screen directly, not through
    // intent resolution.
    intent.setClass(env.app, TomTomCrashReportingActivity.class);
    env.start(TomTomCrashReportingActivity.class, intent);

    // Both the log and the screenshot become attachments, so the count is 2.
    AbstractMessage report = (AbstractMessage) env.processedBundle(SendProcessBundle.class).getMsg();
    assertEquals(2, report.countAttachments());
  }

  @Test
  public void streamsFromTheAppsOwnDataAreNotSentAndOtherTypesAreIgnored() throws Exception
  {
    env.startService();
    // A file under the app's own dataDir/shared_prefs is shared next to an outside screenshot.
    // Only the screenshot may be attached, so the count is 1.
    File own = new File(env.app.getApplicationInfo().dataDir, "shared_prefs");
    Intent intent = share(file(own, "secret.xml", "<map/>"), file(tmp.getRoot(), "screen.png", "png"));
    intent.setClass(env.app, TomTomCrashReportingActivity.class);
    env.start(TomTomCrashReportingActivity.class, intent);
    AbstractMessage report = (AbstractMessage) env.processedBundle(SendProcessBundle.class).getMsg();
    assertEquals(1, report.countAttachments());

    Intent text = new Intent(Intent.ACTION_SEND);
    text.setType("text/plain");
    text.setClass(env.app, TomTomCrashReportingActivity.class);
    // A single-stream text/plain share is not handled, and the screen is already finishing right
    // after it starts.
    assertTrue(env.start(TomTomCrashReportingActivity.class, text).isFinishing());
  }
}
