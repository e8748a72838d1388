/*
 * Checks two screens while the service runs. On the connection screen it checks which link rows
 * are visible, the GPS text, and that tapping the GPS row opens the no-GPS help. On the info
 * screen it checks that the version row holds DeviceInfoHelper's app version. captionOf finds a
 * row of the info list by its title, and it serves both as the await condition and as the value
 * asserted.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

/** The connection tile's screen shows the service's link states with their help; the info screen lists the device facts. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionInfoActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  @Test
  public void linkStatesFromTheServiceWithHelpForGps() throws Exception
  {
    env.startService();
    ConnectionInfoActivity screen = env.start(ConnectionInfoActivity.class);
    View gps = screen.findViewById(R.id.gps_state);
    // The GPS row turning visible shows that link states have arrived; after that, the loading
    // text must be gone.
    env.await(() -> gps.getVisibility() == View.VISIBLE);

    assertEquals(View.GONE, screen.findViewById(R.id.text_view_load_state).getVisibility());
    // no FMS adapter configured: no truck row
    assertEquals(View.GONE, screen.findViewById(R.id.fms_state).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.server_state).getVisibility());
    // no position in the test device
    assertEquals(screen.getString(R.string.connection_info_gps_no_connection),
        ((TextView) gps.findViewById(R.id.connection_text)).getText().toString());

    gps.performClick();
    // The started help screen is read from the application's shadow.
    assertEquals(NoGpsConnectionInfoActivity.class.getName(),
        Shadows.shadowOf(env.app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void infoScreenListsTheAppVersion() throws Exception
  {
    env.startService();
    InfoActivity screen = env.start(InfoActivity.class);
    ListView list = screen.findViewById(android.R.id.list);
    String version = DeviceInfoHelper.getAppVersion(screen);
    // The title is looked up through getStringWithBranding, which is the same text the info list
    // uses for that row.
    env.await(() -> captionOf(list.getAdapter(), screen.getStringWithBranding(R.string.lbl_info_version_obvitix_app)) != null);
    assertEquals(version, captionOf(list.getAdapter(), screen.getStringWithBranding(R.string.lbl_info_version_obvitix_app)));
    // Requiring a non-empty version keeps the equality above from passing on two empty strings.
    assertTrue(version.length() > 0);
  }

  /**
   * Walks every adapter item and compares only Map items against the InfoActivity.ITEM_TITLE key.
   * It returns the ITEM_CAPTION of the first match, or null when no row matches, so the await
   * keeps waiting. A caption that is not a String would throw ClassCastException.
   */
  private static String captionOf(ListAdapter adapter, String title)
  {
    for (int i = 0; i < adapter.getCount(); i++)
    {
      Object item = adapter.getItem(i);
      if (item instanceof Map && title.equals(((Map<?, ?>) item).get(InfoActivity.ITEM_TITLE)))
      {
        return (String) ((Map<?, ?>) item).get(InfoActivity.ITEM_CAPTION);
      }
    }
    return null;
  }
}
