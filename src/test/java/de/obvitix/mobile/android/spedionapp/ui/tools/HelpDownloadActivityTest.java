/*
 * Runs the manual download end to end against a local JDK HttpServer. The configured URL list
 * names one manual per language; the screen picks one, downloads it with the app's own downloader
 * and opens it with an ACTION_VIEW intent. The server's handler records every request, so the test
 * can check which file was fetched. stop() shuts down the server and, through reflection, the
 * downloader's threads after each test.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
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
import java.util.ArrayList;
import java.util.List;

/** The manual screen downloads the manual of the device language and then opens it. */
@RunWith(RobolectricTestRunner.class)
public class HelpDownloadActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  private HttpServer server;
  private HelpDownloadActivity screen;
  private final List<String> requested = new ArrayList<>();

  /** Stops the server and the downloader's worker threads, which the app keeps for its lifetime. */
  @After
  public void stop() throws Exception
  {
    // Both null checks cover a test that failed before the server or the screen was created.
    if (server != null)
    {
      server.stop(0);
    }
    if (screen != null)
    {
      // Follows the screen's downloadManager to its helper and then to the inner downloader, and
      // calls that object's public release() method reflectively.
      Object manager = field(AbstractHelpDownloadActivity.class, "downloadManager", screen);
      Object helper = field(manager.getClass(), "helper", manager);
      Object thin = field(helper.getClass(), "downloadManager", helper);
      thin.getClass().getMethod("release").invoke(thin);
    }
  }

  /**
   * Reads a private field declared on the given class, so each step of the chain names the class
   * that declares the field.
   */
  private static Object field(Class<?> type, String name, Object owner) throws Exception
  {
    java.lang.reflect.Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  @Test
  public void manualOfTheDeviceLanguageIsDownloadedAndOpened() throws Exception
  {
    byte[] manual = "%PDF-1.4 manual".getBytes(StandardCharsets.UTF_8);
    // Port 0 lets the system choose a free port, which is read back from getAddress() to build the
    // base URL.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      requested.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
      // Every path gets the same bytes with status 200 and an exact content length, so which
      // manual was asked for is judged only from the recorded paths.
      exchange.sendResponseHeaders(200, manual.length);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(manual);
      }
    });
    server.start();
    String base = "http://127.0.0.1:" + server.getAddress().getPort();
    PrefsHelper.savePref(env.app, "HELP_DOWNLOAD_URL_CONFIG", "<HelpDownloadUrlConfig>"
        + "<Url lang=\"de\">" + base + "/handbuch.pdf</Url><Url lang=\"en\">" + base + "/manual.pdf</Url>"
        + "</HelpDownloadUrlConfig>");
    // the app's own downloader (the system one cannot run here)
    PrefsHelper.savePref(env.app, "ATTACHMENT_DOWNLOAD_MANAGER", "ThinDownloadManager");
    // Both preferences are written before the screen starts, so it builds its URLs and its
    // downloader from them.
    screen = env.start(HelpDownloadActivity.class);
    Button download = screen.findViewById(R.id.btn_download);
    assertEquals(screen.getString(R.string.download_manual), download.getText().toString());

    download.performClick();
    final Intent[] opened = new Intent[1];
    // The download runs on worker threads, so the test polls until the view intent appears.
    env.await(() -> (opened[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
    assertNotNull(opened[0]);
    assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
    // Only the English path is expected, so the device language under the test runner counts as
    // English; after the download the button offers to show the manual instead.
    assertEquals(true, requested.contains("GET /manual.pdf"));
    assertEquals(screen.getString(R.string.show_manual), download.getText().toString());
  }
}
