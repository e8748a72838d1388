/*
 * Checks that messages sent after a coupled trailer's BLE tag has been seen carry that trailer's
 * own last-seen position. The test turns on BLE scanning and the separate-trailer-position
 * setting, couples trailer 42 with hardware tag AA:BB:CC:DD:EE:02, switches the adapter on and
 * starts the service. It sends one message, delivers a scan result for the tag to every registered
 * scan callback, waits until the service's attached-object cache has a location for trailer 42,
 * and sends a second message. The two texts received by the server are then compared.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Where a coupled trailer's BLE tag was last seen goes with the app's messages. */
@RunWith(RobolectricTestRunner.class)
public class AttachedTrailerPositionTest {

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   private final Context app = RuntimeEnvironment.getApplication();

   @Test
   public void positionWhereTheTagWasSeenIsSentWithMessages() throws Exception {
      ContextWrapper context = new ContextWrapper(app);
      // The BLE feature, the settings, the coupled trailer and the adapter state are all set
      // before start().
      shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
      PrefsHelper.savePref(app, "BLUETOOTH_LOW_ENERGY_SCANNER_ENABELD", "true");
      PrefsHelper.savePref(app, "USE_SEPARATE_POSITION_FOR_AUTOMATICALLY_ATTACHED_TRAILERS", "true");
      new Vehicle(7, "1234", "Truck 7", "B-OX 7", "").saveAsPreference(context);
      Trailer trailer = new Trailer();
      trailer.setId(42);
      trailer.setName("Reefer 42");
      trailer.setHardwareTag("AA:BB:CC:DD:EE:02");
      VehicleManagementData coupled = new VehicleManagementData(app);
      // The trailer is coupled in the stored vehicle-management data, so the service knows it from
      // the beginning.
      coupled.addTrailer(trailer, null);
      coupled.saveAsPreference(app);
      BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
      shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
      DataProcessingService service = backOffice.start();
      ShadowLooper.idleMainLooper();

      // The first message is sent and received before any scan, so it carries the trailer but no
      // position.
      send(service, "before");
      backOffice.await(0, () -> backOffice.receivedMessages().contains("before"));

      // Builds the record through ReflectionHelpers from a short fixed byte array.
      ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
            ReflectionHelpers.ClassParameter.from(byte[].class, new byte[] {2, 1, 6}));
      // The result's device address equals the trailer's hardware tag, with RSSI -70 and timestamp
      // 0.
      ScanResult seen = new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"), record, -70, 0);
      // Every callback held by the shadow scanner receives the result.
      for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
         callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, seen);
      }
      // The second message is sent only once the cache holds a location for trailer 42.
      backOffice.await(0, () -> service.attachedObjectsGpsPositionCache.getCurrentLocationForTrailer(42, null) != null);
      send(service, "after");
      backOffice.await(0, () -> backOffice.receivedMessages().contains("after"));

      String before = message("before");
      String after = message("after");
      // Both messages must name trailer 42, and only the second may carry AttachedObjectPosition
      // with LAST_SEEN. Each assertion prints the whole message on failure.
      assertTrue(before, before.contains("<Trl id=\"42\""));
      assertFalse(before, before.contains("AttachedObjectPosition"));
      assertTrue(after, after.contains("<Trl id=\"42\""));
      assertTrue(after, after.contains("<AttachedObjectPosition LAST_SEEN="));
   }

   private static void send(DataProcessingService service, String text) {
      ExtendedTextMessage message = new ExtendedTextMessage();
      message.setMessageText(text);
      service.getMainProcessingLogic().send(message);
   }

   private String message(String text) throws Exception {
      // receivedMessages() is one string. Splitting at each newline followed by '<' gives parts
      // that each start with XML; the first part with the matching Text element is returned, or an
      // empty string, which then fails the assertions.
      for (String message : backOffice.receivedMessages().split("\n(?=<)")) {
         if (message.contains("<Text>" + text + "</Text>")) {
            return message;
         }
      }
      return "";
   }
}
