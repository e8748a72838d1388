/*
 * Runs the Bluetooth scan screen against Robolectric's shadow adapter. The first test starts the
 * service so that the screen's request to pause the FMS link is recorded as a bundle. It then
 * starts discovery, reports one paired device and the end of discovery through system broadcasts,
 * and checks the row, the status text and the set-up intent for the tapped device. The second test
 * keeps the adapter off and expects a message and no discovery.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsManagerChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.cangine.CangineBluetoothSetupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The workshop Bluetooth scan pauses the FMS link, lists the adapters found and opens the set-up of the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothScanActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  @Test
  public void foundAdapterIsListedAndOpensItsSetup() throws Exception
  {
    env.startService();
    // Android 12 and later require these permissions to discover devices and read their names, so
    // they are granted before the screen starts.
    Shadows.shadowOf(env.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    Shadows.shadowOf(adapter).setEnabled(true);
    BluetoothScanActivity screen = env.start(BluetoothScanActivity.class);
    // the service's own FMS link lets go of the adapter while the scan runs
    assertFalse(env.processedBundle(FmsManagerChangeProcessBundle.class).getFmsManagerState());

    // Calls the refresh handler directly; null is passed for the view.
    screen.onRefreshButtonClick(null);
    assertTrue(adapter.isDiscovering());
    // getRemoteDevice gives a device object for the MAC; its name and bond state are then set on
    // its shadow.
    BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:55");
    Shadows.shadowOf(found).setName("CANgine-42");
    // BOND_BONDED is what the row is expected to show as the paired state.
    Shadows.shadowOf(found).setBondState(BluetoothDevice.BOND_BONDED);
    // The device reaches the screen only through the ACTION_FOUND broadcast carrying EXTRA_DEVICE,
    // as the system would send it.
    env.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
    env.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    // The broadcasts are delivered on the main looper, so it is run before the views are checked.
    ShadowLooper.idleMainLooper();

    ListView list = screen.findViewById(android.R.id.list);
    assertEquals(1, list.getAdapter().getCount());
    android.view.View row = list.getAdapter().getView(0, null, list);
    assertEquals("CANgine-42", ((TextView) row.findViewById(R.id.name)).getText().toString());
    // The state text comes from the bond state set above.
    assertEquals(screen.getString(R.string.lbl_bluetooth_scan_state_paired), ((TextView) row.findViewById(R.id.state)).getText().toString());
    // DISCOVERY_FINISHED sets the status text to the finished label.
    assertEquals(screen.getString(R.string.lbl_bluetooth_scan_finished), ((TextView) screen.findViewById(R.id.text)).getText().toString());

    list.performItemClick(row, 0, 0);
    Intent setup = Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(CangineBluetoothSetupActivity.class.getName(), setup.getComponent().getClassName());
    // The MAC of the tapped device is passed under DEVICE_MAC.
    assertEquals("00:11:22:33:44:55", setup.getStringExtra(BluetoothScanActivity.DEVICE_MAC));
  }

  @Test
  public void disabledBluetoothIsReportedInsteadOfScanning()
  {
    // The service is not started here; only the adapter state matters.
    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
    BluetoothScanActivity screen = env.start(BluetoothScanActivity.class);
    screen.onRefreshButtonClick(null);
    assertEquals(screen.getString(R.string.lbl_bluetooth_scan_bluetooth_is_disabled), ((TextView) screen.findViewById(R.id.text)).getText().toString());
    // With Bluetooth off, refresh shows the message and discovery is never started.
    assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
  }
}
