/*
 * Two Robolectric tests of RemoteMaintenanceActivity, with the data service bound through
 * ScreenServiceRule. The first registers a launchable support app in the shadow package manager
 * and expects the screen to start it and close. The second serves a version XML and a dummy APK
 * from a local HttpServer and expects the waiting text, then an offer through
 * UpdateAvailableActivity. It then advances the main looper until the screen reports failure.
 * stopServer shuts the server down after each test.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.update.UpdateAvailableActivity;
import de.obvitix.mobile.android.spedionapp.ui.update.UpdateBundle;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Remote maintenance starts the configured support app, or installs it from the update server first. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMaintenanceActivityTest
{
  /**
   * Package name of the launchable app in the first test and of the app named in the served
   * version XML in the second.
   */
  private static final String SUPPORT_APP = "com.example.quicksupport";

  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  /**
   * Set only by the download test and null otherwise, which stopServer checks.
   */
  private HttpServer updateServer;

  @After
  public void stopServer()
  {
    if (updateServer != null)
    {
      // A delay of 0 stops the server at once.
      updateServer.stop(0);
    }
  }

  private void installSupportApp()
  {
    ComponentName main = new ComponentName(SUPPORT_APP, SUPPORT_APP + ".Main");
    // The app is registered with a MAIN/LAUNCHER intent filter on its activity, which lets the
    // screen find it as launchable.
    Shadows.shadowOf(env.app.getPackageManager()).addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    Shadows.shadowOf(env.app.getPackageManager()).addIntentFilterForActivity(main, filter);
  }

  @Test
  public void installedSupportAppIsStartedAndScreenCloses()
  {
    installSupportApp();
    // The semicolon-separated list names a missing package first, so the screen must move past it
    // to the installed one.
    PrefsHelper.savePref(env.app, "REMOTE_MAINTENANCE_PACKAGE_NAMES", "com.example.notthere;" + SUPPORT_APP);
    RemoteMaintenanceActivity screen = env.start(RemoteMaintenanceActivity.class);

    Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
    // The intent the screen started must point into the support app's package.
    assertEquals(SUPPORT_APP, started.getComponent().getPackageName());
    assertTrue(screen.isFinishing());
  }

  @Test
  public void missingSupportAppIsDownloadedAndOfferedThenGivenUp() throws Exception
  {
    byte[] apk = "not really an apk".getBytes(StandardCharsets.UTF_8);
    // Port 0 lets the system pick a free port, and base is built from the port actually bound.
    updateServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String base = "http://127.0.0.1:" + updateServer.getAddress().getPort();
    // updateURL points back at this server, so the APK download hits the same handler.
    byte[] versionXml = ("<update><packageName>" + SUPPORT_APP + "</packageName><appName>Quick support</appName>"
        + "<updateVersion>1.0</updateVersion><updateVersionCode>1</updateVersionCode>"
        + "<updateURL>" + base + "/support.apk</updateURL></update>").getBytes(StandardCharsets.UTF_8);
    updateServer.createContext("/", exchange -> {
      // Paths ending in .apk get the APK bytes, and every other path, such as /version.xml, gets
      // the version XML.
      byte[] body = exchange.getRequestURI().getPath().endsWith(".apk") ? apk : versionXml;
      if ("HEAD".equals(exchange.getRequestMethod()))
      {
        // A HEAD answer only announces the size: Content-Length is set by hand, and -1 tells
        // HttpServer to send no body.
        exchange.getResponseHeaders().add("Content-Length", "" + body.length);
        exchange.sendResponseHeaders(200, -1);
      }
      else
      {
        // Other requests get the full body, with its exact length declared up front.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
          out.write(body);
        }
      }
      exchange.close();
    });
    updateServer.start();
    // Nothing is installed in this test, so the only configured package is missing and must be
    // fetched from the URL set below.
    PrefsHelper.savePref(env.app, "REMOTE_MAINTENANCE_PACKAGE_NAMES", SUPPORT_APP);
    PrefsHelper.savePref(env.app, "REMOTE_MAINTENANCE_DOWNLOAD_URLS", base + "/version.xml");

    RemoteMaintenanceActivity screen = env.start(RemoteMaintenanceActivity.class);
    TextView info = screen.findViewById(R.id.infoTextView);
    assertEquals(screen.getString(R.string.remote_maintenance_wait_for_installation), info.getText().toString());

    // the support app is fetched from the update server and offered for installation
    final Intent[] offer = new Intent[1];
    // getNextStartedActivity removes the intent it returns, so the lambda keeps that intent in
    // offer[0] instead of asking again.
    env.await(() -> (offer[0] = Shadows.shadowOf(env.app).getNextStartedActivity()) != null);
    assertNotNull(offer[0]);
    assertEquals(UpdateAvailableActivity.class.getName(), offer[0].getComponent().getClassName());
    // The offer must describe the support app's package, as read from the version XML.
    assertEquals(SUPPORT_APP, UpdateBundle.getUpdateBundle(offer[0].getExtras()).updateDescription.getPackageName());

    // the driver never installs it: after ten more tries, three seconds apart, the screen gives up
    Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
    assertEquals(screen.getString(R.string.remote_maintenance_could_not_be_started), info.getText().toString());
  }
}
