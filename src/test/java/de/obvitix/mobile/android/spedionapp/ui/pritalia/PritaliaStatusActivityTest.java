/*
 * Runs PritaliaStatusActivity against local HTTP servers and reads each check's row from its
 * RecyclerView. The marker drawable's resource id shows pass or fail, and the advice text carries
 * the failure detail. Server URLs are written into preferences before the screen starts, so its
 * checks target the local server. The checks run on their own thread, so the tests loop with
 * runUntil. It advances the fake main looper and sleeps briefly so results from that thread can
 * post back. The @After method stops whichever server the test started.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backoffice.BackOfficeServer;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.InetSocketAddress;

/** The Pritalia device test checks the server's testconnection and shows the outcome per check. */
@RunWith(RobolectricTestRunner.class)
public class PritaliaStatusActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private BackOfficeServer backOffice;
  private HttpServer broken;

  @After
  public void stopServers()
  {
    // Each test starts at most one of the two servers; the other field stays null.
    if (backOffice != null)
    {
      backOffice.stop();
    }
    if (broken != null)
    {
      broken.stop(0);
    }
  }

  /** The row of the named check, laid out as the next frame would. */
  private static View row(PritaliaStatusActivity screen, String checkName)
  {
    RecyclerView list = screen.findViewById(R.id.recycler_view);
    // A RecyclerView has children only after layout; 8000 px of height lets every row be laid out
    // at once, so the search does not miss rows below the fold.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 8000);
    for (int i = 0; i < list.getChildCount(); i++)
    {
      TextView text = list.getChildAt(i).findViewById(R.id.text);
      // the category title may read the same: only a check's row carries a marker
      if (text != null && checkName.equals(text.getText().toString()) && list.getChildAt(i).findViewById(R.id.markerView) != null)
      {
        return list.getChildAt(i);
      }
    }
    // Null when no check row has that name; the first test asserts non-null before relying on it.
    return null;
  }

  /** Lets the (fake) clock run on, so the checks' own thread gets to its next run, until the condition holds or 10 s pass. */
  private static void runUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception
  {
    // A real-time deadline, because idleFor only advances the looper's fake clock.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.call() && System.currentTimeMillis() < end)
    {
      // Each round runs half a second of due looper work, and the 50 ms real sleep gives the
      // checks' thread time to finish a request.
      Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
      Thread.sleep(50);
    }
  }

  /** Opens the screen with all its internet checks pointed at a local server that answers with the given handler. */
  private PritaliaStatusActivity startAgainst(HttpHandler handler) throws Exception
  {
    // Port 0 lets the system pick a free port, read back two lines later.
    broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    broken.createContext("/", handler);
    broken.start();
    String base = "http://127.0.0.1:" + broken.getAddress().getPort();
    // All three URLs point at the same server, so every internet check reaches the handler.
    PrefsHelper.savePref(env.app, "WEBSERVICE_URI", base);
    PrefsHelper.savePref(env.app, "UPDATE_URL", base + "/update");
    PrefsHelper.savePref(env.app, "WEBSERVICE_FALLBACK_CONFIG_URL", base + "/fallback");
    return env.start(PritaliaStatusActivity.class);
  }

  private static int marker(View row)
  {
    // getCreatedFromResId gives the resource the drawable was loaded from, so markers compare by
    // id, for example R.drawable.marker_green.
    return Shadows.shadowOf(((ImageView) row.findViewById(R.id.markerView)).getDrawable()).getCreatedFromResId();
  }

  private static String advice(View row)
  {
    return ((TextView) row.findViewById(R.id.advice)).getText().toString();
  }

  @Test
  public void serverCheckPassesAgainstTheBackOffice() throws Exception
  {
    // A BackOfficeServer on a free port, with its files in a temporary folder removed after the
    // test.
    backOffice = new BackOfficeServer(0, tmp.newFolder("backoffice"));
    backOffice.start();
    PrefsHelper.savePref(env.app, "WEBSERVICE_URI", backOffice.getBaseUrl());
    // the other internet checks go to the same local server
    PrefsHelper.savePref(env.app, "UPDATE_URL", backOffice.getBaseUrl() + "/testconnection");
    PrefsHelper.savePref(env.app, "WEBSERVICE_FALLBACK_CONFIG_URL", backOffice.getBaseUrl() + "/testconnection");
    PritaliaStatusActivity screen = env.start(PritaliaStatusActivity.class);
    String check = screen.getString(R.string.lbl_pritalia_test_obvitix_server_connection);
    assertNotNull(row(screen, check));

    // the first check runs a second after the screen opens, on its own thread
    // (a check starts red until its first answer)
    runUntil(() -> marker(row(screen, check)) == R.drawable.marker_green);
    assertEquals(R.drawable.marker_green, marker(row(screen, check)));
    // A passing check leaves the advice empty.
    assertEquals("", advice(row(screen, check)));
  }

  @Test
  public void failingServerIsShownWithItsResponse() throws Exception
  {
    PritaliaStatusActivity screen = startAgainst(exchange -> {
      // Status 503 with length -1 sends no body; the check's advice is expected to start with
      // ResponseCode: 503.
      exchange.sendResponseHeaders(503, -1);
      exchange.close();
    });
    String check = screen.getString(R.string.lbl_pritalia_test_obvitix_server_connection);

    runUntil(() -> advice(row(screen, check)).startsWith("ResponseCode: 503"));
    assertEquals(R.drawable.marker_red, marker(row(screen, check)));
    assertEquals(true, advice(row(screen, check)).startsWith("ResponseCode: 503"));
  }

  /** A server that answers the test connection with something other than the back office's OK is not taken for the back office. */
  @Test
  public void serverAnsweringSomethingElseFailsTheCheck() throws Exception
  {
    // Counts only test-connection requests; they arrive on the server's threads, so an atomic
    // counter is used.
    java.util.concurrent.atomic.AtomicInteger checks = new java.util.concurrent.atomic.AtomicInteger();
    PritaliaStatusActivity screen = startAgainst(exchange -> {
      if (exchange.getRequestURI().getPath().endsWith("/testconnection"))
      {
        checks.incrementAndGet();
      }
      // A 200 answer carrying an HTML page instead of the back office's reply.
      byte[] page = "<html>Please log in</html>".getBytes("UTF-8");
      exchange.sendResponseHeaders(200, page.length);
      exchange.getResponseBody().write(page);
      exchange.close();
    });
    String check = screen.getString(R.string.lbl_pritalia_test_obvitix_server_connection);

    // the second request comes only after the first answer was shown
    runUntil(() -> checks.get() >= 2);
    // Runs the posts still queued on the main looper so the row shows the first answer before the
    // marker is read.
    Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(R.drawable.marker_red, marker(row(screen, check)));
  }
}
