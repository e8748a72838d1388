/*
 * Robolectric tests for the app update flow, run against the update/ folder of the back office
 * that ScreenServiceRule serves from env.data. Each test writes a version.xml, and package files
 * where needed, with serve/serveVersionXml and points the UPDATE_URL setting at it. It then runs
 * AppUpdateCheck, either directly or from the toolbox's "Update app" button. The tests check which
 * screen is started (update or downgrade), what that screen shows, and the intent its button
 * sends. updateFolder starts the service on first use, so the helpers can be called in any order.
 */
package de.obvitix.mobile.android.spedionapp.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tools.ToolboxActivity;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The update server's version.xml leads to the update or downgrade offer and its install or uninstall. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAvailableActivityTest
{
  /**
   * A package name not owned by this app, installed through the shadow package manager in the
   * downgrade test.
   */
  private static final String OTHER_APP = "com.example.remotehelp";

  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  /** The update server's address: the back-office stand-in's update/ folder. */
  private String updateFolder() throws Exception
  {
    // Starts the service only on the first call of a test and reuses it afterwards. The
    // WEBSERVICE_URI setting is read only after the service is running.
    if (env.service == null)
    {
      env.startService();
    }
    return PrefsHelper.loadPref(env.app, "WEBSERVICE_URI") + "/update/";
  }

  /** Puts the file into the update server's folder. */
  private void serve(String name, String content) throws Exception
  {
    // The path is relative to env.data, the same update/ folder whose address updateFolder
    // returns. Parent folders are created on first use.
    File file = new File(env.data, "update/" + name);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
  }

  /** Serves the given version.xml and points the UPDATE_URL setting at it. */
  private void serveVersionXml(String xml) throws Exception
  {
    PrefsHelper.savePref(env.app, "UPDATE_URL", updateFolder() + "version.xml");
    serve("version.xml", xml);
  }

  /**
   * Waits until the menu exists, then walks the ids menu_btt_1, menu_btt_2 and so on by resource
   * name. It returns the first button whose inner btt label equals the given text; it returns only
   * on a match.
   */
  private View menuButton(ToolboxActivity screen, String label) throws Exception
  {
    env.await(() -> screen.findViewById(R.id.menu_btt_1) != null);
    for (int i = 1; ; i++)
    {
      View button = screen.findViewById(screen.getResources().getIdentifier("menu_btt_" + i, "id", screen.getPackageName()));
      if (label.equals(((TextView) button.findViewById(R.id.btt)).getText().toString()))
      {
        return button;
      }
    }
  }

  /** Checks the update server as the app does and lets it offer what it found. */
  private Intent offerFromServer()
  {
    // Exactly one pending update is expected. It is shown with false as the second argument, and
    // the intent the app context started is returned for the caller to inspect.
    AppUpdateCheck check = new AppUpdateCheck(env.app);
    List<UpdateDescription> updates = check.getAllPendingUpdates();
    assertEquals(1, updates.size());
    check.showUpdateActivity(updates.get(0), false);
    return Shadows.shadowOf(env.app).getNextStartedActivity();
  }

  /** Toolbox, "Update app": the version on the server is newer, its package is downloaded and offered. */
  @Test
  public void newerVersionOnServerIsOffered() throws Exception
  {
    // The server offers version 2.0.0 with version code 2 for this app's own package, and its
    // updateURL points at the package file served next. The changelog entries are separated by a
    // pipe.
    serveVersionXml("<update><packageName>" + env.app.getPackageName() + "</packageName><appName>Fleet</appName>"
        + "<updateVersion>2.0.0</updateVersion><updateVersionCode>2</updateVersionCode>"
        + "<updateURL>" + updateFolder() + "app-2.0.0.apk</updateURL><changeLog>First|Second</changeLog></update>");
    serve("app-2.0.0.apk", "the package");
    ToolboxActivity toolbox = env.start(ToolboxActivity.class);
    menuButton(toolbox, toolbox.getString(R.string.lbl_toolbox_update_app)).performClick();
    // A one-element array lets the await lambda keep the started intent. The check after the click
    // does not finish synchronously, so the loop keeps asking until an activity start shows up.
    Intent[] started = new Intent[1];
    env.await(() -> (started[0] = Shadows.shadowOf(env.app).getNextStartedActivity()) != null);
    Intent offer = started[0];
    assertEquals(UpdateAvailableActivity.class.getName(), offer.getComponent().getClassName());

    UpdateAvailableActivity screen = env.start(UpdateAvailableActivity.class, offer);
    assertTrue(((TextView) screen.findViewById(R.id.txt_update_available_version)).getText().toString().endsWith(" 2.0.0"));
    assertTrue(((TextView) screen.findViewById(R.id.txt_update_installed_version)).getText().toString().endsWith(" 1.0.0"));
    TextView changelog = screen.findViewById(R.id.txt_update_available_changelog);
    // The pipe-separated changelog "First|Second" is shown as two lines.
    assertEquals("First\nSecond", changelog.getText().toString());
    // no changelog in the device language: hidden until the driver asks for it
    assertEquals(View.GONE, changelog.getVisibility());
    screen.findViewById(R.id.txt_update_available_universal_show_changelog).performClick();
    assertEquals(View.VISIBLE, changelog.getVisibility());
  }

  @Test
  public void blockedNotificationAndSameVersionOfferNothing() throws Exception
  {
    // A newer version is on offer, but the block setting is switched on, so showing it must start
    // no activity.
    serveVersionXml("<update><packageName>" + env.app.getPackageName() + "</packageName>"
        + "<updateVersion>2.0.0</updateVersion><updateVersionCode>2</updateVersionCode><updateURL>http://127.0.0.1/a.apk</updateURL></update>");
    PrefsHelper.savePref(env.app, "UPDATE_APP_BLOCK_DRIVER_NOTIFICATION", "true");
    AppUpdateCheck check = new AppUpdateCheck(env.app);
    check.showUpdateActivity(check.getAllPendingUpdates().get(0), false);
    assertNull(Shadows.shadowOf(env.app).getNextStartedActivity());

    // Version 1.0.0 with code 1 must not count as pending, so the list of pending updates is
    // empty.
    serveVersionXml("<update><packageName>" + env.app.getPackageName() + "</packageName>"
        + "<updateVersion>1.0.0</updateVersion><updateVersionCode>1</updateVersionCode><updateURL>http://127.0.0.1/a.apk</updateURL></update>");
    assertTrue(new AppUpdateCheck(env.app).getAllPendingUpdates().isEmpty());
  }

  @Test
  public void downgradeOfOtherAppUninstallsIt() throws Exception
  {
    // Installs OTHER_APP as version 3.0.0 with code 3. The server then offers 2.0.0 with
    // doDowngrade set, which is lower than what is installed.
    PackageInfo installed = new PackageInfo();
    installed.packageName = OTHER_APP;
    installed.versionName = "3.0.0";
    installed.setLongVersionCode(3);
    installed.applicationInfo = new android.content.pm.ApplicationInfo();
    installed.applicationInfo.packageName = OTHER_APP;
    Shadows.shadowOf(env.app.getPackageManager()).installPackage(installed);
    serveVersionXml("<update><packageName>" + OTHER_APP + "</packageName><appName>Remote help</appName><doDowngrade>true</doDowngrade>"
        + "<updateVersion>2.0.0</updateVersion><updateVersionCode>2</updateVersionCode><updateURL>http://127.0.0.1/help-2.apk</updateURL></update>");
    Intent offer = offerFromServer();
    assertEquals(DowngradeAvailableActivity.class.getName(), offer.getComponent().getClassName());

    DowngradeAvailableActivity screen = env.start(DowngradeAvailableActivity.class, offer);
    // The downgrade screen reuses the install button id but labels it with the uninstall text.
    Button uninstall = screen.findViewById(R.id.btn_install_update);
    assertEquals(screen.getString(R.string.btn_update_uninstall), uninstall.getText().toString());
    uninstall.performClick();
    Intent sent = Shadows.shadowOf(screen).getNextStartedActivity();
    // Uninstalling is a DELETE intent whose data is the package: URI of OTHER_APP.
    assertEquals(Intent.ACTION_DELETE, sent.getAction());
    assertEquals(Uri.parse("package:" + OTHER_APP), sent.getData());
  }
}
