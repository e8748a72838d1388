/*
 * Drives two developer screens directly. NavigationControlActivity runs against two fake
 * navigation services that the shadow application hands out for bind intents on the navigation
 * wrapper action, one per package; its buttons are expected to call start and stop on whichever
 * service the spinner has bound. PreferencesActivity is read as a list of maps keyed by
 * PREF_TITLE, and the item helper looks rows up by preference key to check the value, the icon and
 * which keys are left out.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.navigation.base.INavigationWrapper;
import de.obvitix.mobile.navigation.base.INavigationWrapperCallback;
import de.obvitix.mobile.navigation.base.destination.ParcelableNavigationDestination;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The developer screens (started by class, no caller in the code) drive the navigation app and dump the settings. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  /** Stands for the navigation app's service; records what the screen asks of it. */
  private static class NavigationApp extends INavigationWrapper.Stub
  {
    /**
     * Records start and stop in call order so the test can compare the exact sequence.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * The callback and routing methods do nothing, since the tests assert only on start and stop.
     */
    public void registriereCallback(INavigationWrapperCallback callback) { }
    public void entferneCallback(INavigationWrapperCallback callback) { }
    public void listen() { }
    public boolean start() { calls.add("start"); return true; }
    public void stop() { calls.add("stop"); }
    public boolean routeLatLon(ParcelableNavigationDestination destination) { return false; }
    public boolean routeAddress(ParcelableNavigationDestination destination) { return false; }
    public boolean routeFile(String filePath) { return false; }
    public void runNavigationCommand(String commandJsonString) { }
    public String requestLogFileUri(String packageName) { return null; }
    public String getVersion() { return "1"; }
  }

  private static Intent navigationService(String packageName)
  {
    // The action string plus setPackage makes a bind intent for one package, so each fake answers
    // only for its own package.
    return new Intent("de.obvitix.mobile.android.spedionapp.navigation.INavigationWrapper").setPackage(packageName);
  }

  @Test
  public void navigationControlBindsTheChosenAppAndStartsIt()
  {
    NavigationApp alk = new NavigationApp();
    // Robolectric hands back alk for a bindService whose intent equals this one.
    Shadows.shadowOf(env.app).setComponentNameAndServiceForBindServiceForIntent(navigationService("de.obvitix.mobile.navigation.alk"),
        new ComponentName("de.obvitix.mobile.navigation.alk", "NavigationService"), alk);
    NavigationApp sygic = new NavigationApp();
    Shadows.shadowOf(env.app).setComponentNameAndServiceForBindServiceForIntent(navigationService("de.obvitix.mobile.navigation.sygic"),
        new ComponentName("de.obvitix.mobile.navigation.sygic", "NavigationService"), sygic);
    NavigationControlActivity screen = env.start(NavigationControlActivity.class);
    // Running the main looper delivers the service connection, so the binding exists before the
    // buttons are used.
    ShadowLooper.idleMainLooper();

    screen.findViewById(R.id.button2).performClick();
    screen.findViewById(R.id.button3).performClick();
    // button2 calls start and button3 calls stop, both on the first package's service, so spinner
    // position 0 binds that one.
    assertEquals(java.util.Arrays.asList("start", "stop"), alk.calls);

    // choosing the other navigation app moves the binding there
    ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(1);
    // The rebind to the second package is delivered on the main looper.
    ShadowLooper.idleMainLooper();
    screen.findViewById(R.id.button2).performClick();
    assertEquals(java.util.Arrays.asList("start"), sygic.calls);
    // The first service still holds two calls, so nothing more reached it after the switch.
    assertEquals(2, alk.calls.size());
  }

  @Test
  public void settingsDumpMarksChangedValuesAndHidesSecrets()
  {
    // This key gets a value that differs from its default; HELP_WEBSITE_ENABLED is left untouched.
    PrefsHelper.savePref(env.app, "SUPPORT_PHONE_NUMBER", "+4912345");
    PrefsHelper.savePref(env.app, "WEBSERVICE_PASSWORD", "secret");
    PreferencesActivity screen = env.start(PreferencesActivity.class);
    ListAdapter list = ((ListView) screen.findViewById(android.R.id.list)).getAdapter();

    Map<?, ?> changed = item(list, "SUPPORT_PHONE_NUMBER");
    assertNotNull(changed);
    assertEquals("+4912345", changed.get(PreferencesActivity.PREF_VALUE));
    // A changed value gets the orange checked icon, while an untouched one gets the green icon.
    assertEquals(R.drawable.ic_check_box_checked_orange, changed.get("PREF_ICON"));
    assertEquals(R.drawable.ic_check_box_checked_green, item(list, "HELP_WEBSITE_ENABLED").get("PREF_ICON"));
    // The password key has no row at all, not just a hidden value.
    assertFalse(item(list, "WEBSERVICE_PASSWORD") != null);
  }

  /**
   * Searches all rows in order and returns the first whose PREF_TITLE equals key, or null when
   * none does, which the password check relies on.
   */
  private static Map<?, ?> item(ListAdapter list, String key)
  {
    for (int i = 0; i < list.getCount(); i++)
    {
      Map<?, ?> item = (Map<?, ?>) list.getItem(i);
      if (key.equals(item.get("PREF_TITLE")))
      {
        return item;
      }
    }
    return null;
  }
}
