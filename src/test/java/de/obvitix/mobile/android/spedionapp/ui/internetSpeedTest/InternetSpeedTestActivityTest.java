/*
 * The upload test starts a local BackOfficeServer on a temporary folder, points WEBSERVICE_URI at
 * it, runs the speed test, and checks both the shown texts and the total size of the files the
 * server stored. The offline test marks mobile and Wi-Fi as disconnected before the screen opens,
 * and then expects the no-internet dialog fragment. stopServer runs after both tests but stops a
 * server only where the upload test created one.
 */
package de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backoffice.BackOfficeServer;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** The speed test uploads to the back office and shows the speed; offline it asks to try again. */
@RunWith(RobolectricTestRunner.class)
public class InternetSpeedTestActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Assigned only in the upload test and null in the offline test, hence the null check in
   * stopServer.
   */
  private BackOfficeServer backOffice;

  @After
  public void stopServer()
  {
    if (backOffice != null)
    {
      backOffice.stop();
    }
  }

  @Test
  public void uploadSpeedIsMeasuredAgainstTheBackOffice() throws Exception
  {
    File data = tmp.newFolder("backoffice");
    backOffice = new BackOfficeServer(0, data);
    backOffice.start();
    // The pref is set from the running server's base URL before the screen opens.
    PrefsHelper.savePref(env.app, "WEBSERVICE_URI", backOffice.getBaseUrl());
    InternetSpeedTestActivity screen = env.start(InternetSpeedTestActivity.class);
    TextView upload = screen.findViewById(R.id.upload_tv);
    TextView download = screen.findViewById(R.id.download_tv);

    screen.findViewById(R.id.btn_start_internet_speed_test).performClick();
    // The wait ends only once both parts have put some text in place, whether they passed or
    // failed.
    env.await(() -> upload.getText().length() > 0 && download.getText().length() > 0);

    // the download files sit on the update server, which is out of reach here
    assertEquals(screen.getString(R.string.download_test_failed), download.getText().toString());
    // The measured speed varies from run to run, so the check only asks for a digit somewhere in
    // the text.
    assertTrue(upload.getText().toString(), upload.getText().toString().matches(".*\\d.*"));
    // Adds up the sizes of the regular files under the server's folder whose path contains
    // "speedtest". The expected total is (10 + 100 + 1024) * 1024 = 1,161,216 bytes.
    long uploaded = Files.walk(data.toPath()).filter(p -> p.toString().contains("speedtest")).filter(Files::isRegularFile)
        .mapToLong(p -> p.toFile().length()).sum();
    // 10 KB, 100 KB and 1 MB
    assertEquals((10 + 100 + 1024) * 1024L, uploaded);
  }

  @Test
  public void offlineStartAsksToTryAgain()
  {
    ConnectivityManager cm = env.app.getSystemService(ConnectivityManager.class);
    // Both network types are marked disconnected before the screen starts, since the dialog is
    // expected right after start.
    Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    InternetSpeedTestActivity screen = env.start(InternetSpeedTestActivity.class);
    Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("INTERNET_NOT_FOUND_DIALOG_TAG");
    assertNotNull(dialog);
    // The upload text stays empty because no test ran.
    assertEquals("", ((TextView) screen.findViewById(R.id.upload_tv)).getText().toString());
  }
}
