/*
 * Exercises the FMS overview list by feeding FmsGetBundle answers straight into the screen's
 * GetBundleVisitor and reading the drawable resource of each row's marker. answer() builds an
 * FmsSummary from a Bluetooth state, an optional Wi-Fi state and the age of the last adapter data,
 * so each call stands for one reply to the screen's poll. The assertions pin down which marker
 * colour each combination of link state and data age produces.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerInternalState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Date;

/** The FMS overview asks the service for the adapter summary and colours the link and interface rows by it. */
@RunWith(RobolectricTestRunner.class)
public class FmsOverviewActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  /** Row 1 is the adapter link, row 2 the FMS interface (row 0 is the section header). */
  private static View row(FmsOverviewActivity screen, int index)
  {
    ListView list = screen.findViewById(android.R.id.list);
    // getView with a null convertView inflates a fresh row every time, so the row reflects the
    // adapter's data after the latest answer.
    return list.getAdapter().getView(index, null, list);
  }

  private static int marker(View row)
  {
    // The drawable shadow's getCreatedFromResId gives the resource the marker was loaded from, so
    // colours are compared as R.drawable ids.
    return Shadows.shadowOf(((ImageView) row.findViewById(R.id.markerView)).getDrawable()).getCreatedFromResId();
  }

  /** What the service answers to the screen's poll. */
  private static void answer(FmsOverviewActivity screen, BluetoothState bluetooth, WifiConnectionState wifi, long fmsAgeMs) throws Exception
  {
    FmsSummary summary = new FmsSummary();
    // THREAD_RUNNING is the same in every answer; only the link states and the data age vary.
    summary.state = new FmsManagerState(bluetooth, FmsManagerInternalState.THREAD_RUNNING);
    summary.state.wifiConnectionState = wifi;
    summary.fmsdata = new FmsData();
    // The data time is set relative to now, so an age of 2000 ms means data from two seconds ago;
    // the test expects green at 2 s and orange at 12 s, so the freshness limit lies between them.
    summary.fmsdata.Time_Parsing_Real_Fms_From_Adapter = new Date(System.currentTimeMillis() - fmsAgeMs);
    FmsGetBundle bundle = new FmsGetBundle();
    bundle.putSummary(summary);
    // Visiting the bundle with the screen's own visitor delivers it as if the service had answered
    // the poll.
    bundle.visit(screen.getGetBundleVisitor());
  }

  @Test
  public void summaryIsRequestedAndShown() throws Exception
  {
    env.startService();
    FmsOverviewActivity screen = env.start(FmsOverviewActivity.class);
    // Starting the screen is enough to send the summary request, which the rule records.
    assertNotNull(env.requestedBundle(FmsGetBundle.class));
    // no adapter linked yet
    assertEquals(R.drawable.marker_red, marker(row(screen, 1)));
    assertEquals(R.drawable.marker_red, marker(row(screen, 2)));

    answer(screen, BluetoothState.CONNECTED, null, 2000);
    assertEquals(R.drawable.marker_green, marker(row(screen, 1)));
    assertEquals(R.drawable.marker_green, marker(row(screen, 2)));
  }

  @Test
  public void linkAndDataAgeRules() throws Exception
  {
    // No service is started in this test; answers are injected directly, so only the colouring
    // rules are checked.
    FmsOverviewActivity screen = env.start(FmsOverviewActivity.class);
    // linked, but the last FMS data is 12 s old
    answer(screen, BluetoothState.CONNECTED, null, 12000);
    assertEquals(R.drawable.marker_orange, marker(row(screen, 2)));
    // still connecting: the interface cannot be up, however fresh the data
    answer(screen, BluetoothState.CONNECTING, null, 0);
    assertEquals(R.drawable.marker_orange, marker(row(screen, 1)));
    assertEquals(R.drawable.marker_red, marker(row(screen, 2)));
    // a Wi-Fi box relabels the link row; the fallback network shows orange
    answer(screen, BluetoothState.DISABLED, WifiConnectionState.ConnectedToFallBackWifi, 0);
    // With a Wi-Fi state present, the link row's text changes even though Bluetooth is disabled.
    assertEquals("WIFI Connection", ((TextView) row(screen, 1).findViewById(R.id.text)).getText().toString());
    assertEquals(R.drawable.marker_orange, marker(row(screen, 1)));
  }
}
