package de.obvitix.mobile.android.spedionapp.service.device;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.provider.Settings;

import androidx.room.Room;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendAndroidLogProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfoHelper;
import de.obvitix.mobile.android.spedionapp.service.device.battery.IPowerSourceChangeListener;
import de.obvitix.mobile.android.spedionapp.service.device.mobileData.MobileDataTrafficAnalysisServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementDatabase;
import de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementPerApp;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.DayScreenBrightnessMode;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.NigthScreenBrightnessMode;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.ScreenBrightnessStorage;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device jobs that DataProcessingService starts: device info, remote reset, clock check. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceJobsTest {

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   private final Context app = RuntimeEnvironment.getApplication();

   @Test
   public void startSendsDeviceInfoAndUpdateFinished() throws Exception {
      File devices = backOffice.file("devices");
      backOffice.start();
      backOffice.await(2000, () -> devices.list() != null && devices.list().length >= 2);
      String[] sent = devices.list();
      java.util.Arrays.sort(sent);
      assertEquals(2, sent.length);
      assertTrue(sent[0], sent[0].endsWith("-updatefinished.xml"));
      assertEquals(backOffice.deviceId() + "-info.xml", sent[1]);
   }

   @Test
   public void serverResetWipesTheApp() throws Exception {
      PrefsHelper.savePref(app, "DEVICE_INFO_CHECK_SERVICE_ENABLED", "true");
      File reset = backOffice.file("devices/" + backOffice.deviceId() + ".reset");
      reset.getParentFile().mkdirs();
      assertTrue(reset.createNewFile());
      ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

      backOffice.start();
      backOffice.await(1000, () -> !reset.exists() && shadowOf(am).isApplicationUserDataCleared());

      assertFalse(reset.exists());
      assertTrue(shadowOf(am).isApplicationUserDataCleared());
   }

   @Test
   public void resetCheckIsRepeatedAfterAnOrdinaryAnswer() throws Exception {
      PrefsHelper.savePref(app, "DEVICE_INFO_CHECK_SERVICE_ENABLED", "true");
      PrefsHelper.savePref(app, "DEVICE_INFO_CHECK_SERVICE_INTERVAL", "60000");
      ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
      backOffice.start();
      // the first check, one second after start, finds nothing to do
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      Thread.sleep(1000);
      assertFalse(shadowOf(am).isApplicationUserDataCleared());

      File reset = backOffice.file("devices/" + backOffice.deviceId() + ".reset");
      reset.getParentFile().mkdirs();
      assertTrue(reset.createNewFile());
      backOffice.await(60000, () -> shadowOf(am).isApplicationUserDataCleared());

      assertTrue(shadowOf(am).isApplicationUserDataCleared());
      assertFalse(reset.exists());
   }

   @Test
   public void timeChangeChecksTheClockAndLogsOutOnAWrongOne() throws Exception {
      // the stand-in answers its own clock; a limit below the difference makes this clock count as slow
      PrefsHelper.savePref(app, "TIMECHECK_MAX_DIFF_DEVICE_CLOCK_IS_SLOW", "-60000");
      DataProcessingService service = backOffice.start();
      List<Integer> processes = backOffice.recordProcesses(service, DataType.INFO);

      app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
      backOffice.await(500, () -> processes.contains(1043));

      assertTrue(processes.toString(), processes.contains(1043));
   }

   @Test
   public void batteryDroppingBelowTheThresholdSendsAWarning() throws Exception {
      PrefsHelper.savePref(app, "BATTERY_WARNING_ENABLED", "true");
      backOffice.start();

      app.sendBroadcast(battery(50));
      app.sendBroadcast(battery(8));
      backOffice.await(0, () -> backOffice.sent(StaticActionDefinitionTypes.BatterieWarnung));

      assertTrue(backOffice.sent(StaticActionDefinitionTypes.BatterieWarnung));
   }

   @Test
   public void powerSourceListenersGetTheDozeState() {
      BatteryInfoHelper helper = new BatteryInfoHelper(new ContextWrapper(app));
      List<Boolean> dozeModes = new java.util.ArrayList<>();
      helper.register((IPowerSourceChangeListener) info -> dozeModes.add(info.hasDozeMode));
      helper.start();

      app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
      ShadowLooper.idleMainLooper();

      assertEquals(java.util.Arrays.asList(true), dozeModes);
   }

   @Test
   public void mobileDataMeasurementGoesOnAfterAFailedRun() throws Exception {
      PrefsHelper.savePref(app, "MOBILE_DATA_TRAFFIC_ANALYSIS_CONFIG", "<MobileDataTrafficAnalysisConfig/>");
      MobileDataTrafficMeasurementDatabase db = Room.databaseBuilder(app, MobileDataTrafficMeasurementDatabase.class, "MobileDataTrafficDB").allowMainThreadQueries().build();
      MobileDataTrafficMeasurementPerApp old = new MobileDataTrafficMeasurementPerApp("old");
      old.start = new java.util.Date(0);
      db.mobileDataTrafficMeasurementDao().insert(old);
      // another writer holds the database past the first run, which fails on the lock
      db.getOpenHelper().getWritableDatabase().beginTransaction();
      new MobileDataTrafficAnalysisServiceWorker(new ContextWrapper(app), null).start();
      ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
      Thread.sleep(4000);
      db.getOpenHelper().getWritableDatabase().endTransaction();

      // the next run deletes the outdated measurement
      backOffice.await(10 * 60 * 1000, () -> db.mobileDataTrafficMeasurementDao().getLast("old") == null);
      assertEquals(null, db.mobileDataTrafficMeasurementDao().getLast("old"));
   }

   private static Intent battery(int level) {
      return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
   }

   @Test
   public void logRequestSendsTheAndroidLogWithAttachment() throws Exception {
      DataProcessingService service = backOffice.start();
      IDataProcessingService.Stub.asInterface(service.onBind(new Intent())).process(new SendAndroidLogProcessBundle().buildBundle());
      backOffice.await(0, () -> backOffice.sent(StaticActionDefinitionTypes.AndroidLog));

      assertTrue(backOffice.sent(StaticActionDefinitionTypes.AndroidLog));
      assertTrue(backOffice.receivedMessages().contains("attachmentData=\""));
   }

   @Test
   public void brightnessFollowsDayAndNight() throws Exception {
      shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
      ScreenBrightnessStorage storage = new ScreenBrightnessStorage(new ContextWrapper(app));
      DayScreenBrightnessMode day = new DayScreenBrightnessMode();
      day.setBrightnessValue(1f);
      NigthScreenBrightnessMode night = new NigthScreenBrightnessMode();
      night.setBrightnessValue(0.2f);
      storage.setActiveMode(night);
      storage.setActiveMode(day);
      storage.setAutomaticMode(true);
      DataProcessingService service = backOffice.start();
      List<Integer> processes = backOffice.recordProcesses(service, DataType.INFO);

      backOffice.await(1000, () -> processes.contains(1016));

      // no position yet: day is 08:00 to 18:00
      int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
      int expected = hour >= 8 && hour < 18 ? 255 : 51;
      assertTrue(processes.contains(1016));
      assertEquals(expected, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
   }

   /** Without an extended Wi-Fi API (Android 10 and later, no Knox) the Wi-Fi manager stops at its start without an error. */
   @Test
   public void wifiManagerWithoutExtendedApiStopsQuietly() {
      shadowOf(app.getSystemService(ConnectivityManager.class)).setStrictUnregistration(true);

      new WifiConnectionManager(new ContextWrapper(app)).start();
   }
}
