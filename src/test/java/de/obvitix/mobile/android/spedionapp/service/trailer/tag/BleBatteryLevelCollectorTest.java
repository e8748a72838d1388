package de.obvitix.mobile.android.spedionapp.service.trailer.tag;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Battery states of the BLE tags seen by the scanner are reported at the configured interval. */
@RunWith(RobolectricTestRunner.class)
public class BleBatteryLevelCollectorTest {

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   private final Context app = RuntimeEnvironment.getApplication();

   /** An iBeacon advertisement of the tags that the collector listens to, then (scan response) its battery record: 3000 mV. */
   private static byte[] tagAdvertisement() {
      // 34 bytes: the first structure fills indices 0 to 26, and the 7-byte battery structure is
      // copied in at 27 to 33.
      byte[] record = new byte[34];
      // Length byte of the first structure: the 26 bytes at indices 1 to 26 follow it, so the next
      // structure starts at 27.
      record[0] = 26;
      record[1] = (byte) 0xFF;
      record[2] = 0x4C;
      record[3] = 0x00;
      record[4] = 0x02;
      record[5] = 0x15;
      String uuid = "5dcc491e2ee64aee8e3d7e20ac0a2140";
      // Each pair of hex digits becomes one byte. For example, i = 0 parses characters 0 and 1
      // into record[6], and the loop fills indices 6 to 21. Indices 22 to 25 stay zero.
      for (int i = 0; i < 16; i++) {
         record[6 + i] = (byte) Integer.parseInt(uuid.substring(2 * i, 2 * i + 2), 16);
      }
      record[26] = (byte) 0xC5;
      // A complete structure with its own length byte, 6, which covers the six bytes after it.
      byte[] battery = {6, (byte) 0xFF, 0x59, 0x00, 0x01, (byte) 0xB8, 0x0B};
      System.arraycopy(battery, 0, record, 27, battery.length);
      return record;
   }

   @Test
   public void seenTagsAreReportedAtTheInterval() throws Exception {
      // The BLE feature and an adapter in STATE_ON are set before backOffice.start(), which starts
      // the service whose scan callbacks receive the result below.
      shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
      PrefsHelper.savePref(app, "BLUETOOTH_LOW_ENERGY_SCANNER_ENABELD", "true");
      // Reports go out every 60000 ms, matching the 60000 passed to the await below.
      PrefsHelper.savePref(app, "BLUETOOTH_LOW_ENERGY_BATTERY_STATE_SEND_INTERVAL", "60000");
      BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
      shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
      backOffice.start();

      // parseFromBytes is reached through ReflectionHelpers and builds the ScanRecord from the raw
      // bytes, as for a received advertisement.
      ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
            ReflectionHelpers.ClassParameter.from(byte[].class, tagAdvertisement()));
      // RSSI -60 and timestamp 0. The device address is what the second assertion looks for.
      ScanResult result = new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), record, -60, 0);
      // Only callbacks registered by the time this loop runs get the result, so the loop must come
      // after start.
      for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
         callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
      }
      backOffice.await(60000, () -> backOffice.sent(StaticActionDefinitionTypes.BleBatteryLevel));

      assertTrue(backOffice.sent(StaticActionDefinitionTypes.BleBatteryLevel));
      // The report must name the tag by its device address and carry the battery value in
      // millivolts.
      assertTrue(backOffice.receivedMessages().contains("AA:BB:CC:DD:EE:01"));
      assertTrue(backOffice.receivedMessages(), backOffice.receivedMessages().contains("batteryLevelMilliVolt=\"3000\""));
   }
}
