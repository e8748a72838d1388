package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backoffice.BackOfficeServer;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.AbstractBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.communication.queue.SQLLiteBasedPersistentMessageQueue;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfoHelper;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.KeyValueSQLLiteDatabase;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * Test set-up shared by the service-job tests: the back-office stand-in on a free port with its own
 * data folder, the app pointed at it, and DataProcessingService built as the app builds it.
 */
public class BackOfficeServiceRule extends ExternalResource {

   private final TemporaryFolder tmp = new TemporaryFolder();
   public BackOfficeServer server;
   public File data;
   private ServiceController<DataProcessingService> controller;

   @Override
   protected void before() throws Throwable {
      // The app keeps its open databases in static maps; the classes outlive a test, its files don't.
      forgetDatabases(KeyValueSQLLiteDatabase.class);
      forgetDatabases(SQLLiteBasedPersistentMessageQueue.class);
      // and some singletons that hold the last test's context
      forget(BatteryInfoHelper.class, "instance");
      forget(GpsPositionCache.class, "instance");
      tmp.create();
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      data = tmp.newFolder("backoffice");
      server = new BackOfficeServer(0, data);
      server.start();
      PrefsHelper.savePref(RuntimeEnvironment.getApplication(), "WEBSERVICE_URI", server.getBaseUrl());
   }

   /** Builds and creates the service, which creates and starts its workers. */
   public DataProcessingService startService() {
      controller = Robolectric.buildService(DataProcessingService.class).create();
      return controller.get();
   }

   /** Collects the bundle identifiers of the process bundles that the service sends to clients of this data type. */
   public List<Integer> recordProcesses(DataProcessingService service, DataType type) throws Exception {
      final List<Integer> ids = new CopyOnWriteArrayList<>();
      IDataProcessingService binder = IDataProcessingService.Stub.asInterface(service.onBind(new Intent()));
      binder.registriereCallback(new IDataProcessingCallback.Stub() {
         @Override
         public void processDataStorageChange(Bundle data) {
            ids.add(data.getInt(AbstractBundle.BUNDLEIDENTIFYER));
         }

         @Override
         public void processGet(Bundle data) {
         }
      }, type.ordinal());
      return ids;
   }

   /** Destroys the service, as Android does when its last client goes. */
   public void stopService() {
      controller.destroy();
      controller = null;
   }

   /** The file of the stand-in's data folder, e.g. "devices/" + deviceId() + ".reset". */
   public File file(String path) {
      return new File(data, path);
   }

   public String deviceId() {
      return DeviceInfoHelper.getUniqueDeviceID(RuntimeEnvironment.getApplication());
   }

   /** Lets the simulated clock run on by ms (delayed posts of every looper come due) and waits up to 10 s for the condition. */
   public void await(long ms, Callable<Boolean> condition) throws Exception {
      if (ms > 0) {
         ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
      }
      long end = System.currentTimeMillis() + 10000;
      while (!condition.call() && System.currentTimeMillis() < end) {
         ShadowLooper.idleMainLooper();
         Thread.sleep(50);
      }
   }

   /** The workers' own looper threads outlive the service; they are ended before the stand-in goes. */
   private static void quitWorkerThreads() {
      List<Thread> threads = new java.util.ArrayList<>();
      for (Looper looper : ShadowLooper.getAllLoopers()) {
         if (looper != Looper.getMainLooper()) {
            threads.add(looper.getThread());
            looper.quit();
         }
      }
      for (Thread thread : threads) {
         try {
            thread.join(2000);
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         }
      }
   }

   private static void forgetDatabases(Class<?> owner) throws Exception {
      Field field = owner.getDeclaredField("dataBase");
      field.setAccessible(true);
      ((Map<?, ?>) field.get(null)).clear();
   }

   private static void forget(Class<?> owner, String name) throws Exception {
      Field field = owner.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, null);
   }

   /** The texts of the messages that the app sent to the stand-in (received/). */
   public String receivedMessages() throws Exception {
      StringBuilder all = new StringBuilder();
      File[] files = file("received").listFiles();
      if (files != null) {
         for (File f : files) {
            all.append(new String(java.nio.file.Files.readAllBytes(f.toPath()), java.nio.charset.StandardCharsets.UTF_8)).append('\n');
         }
      }
      return all.toString();
   }

   /** Whether an action of this static type reached the stand-in. */
   public boolean sent(StaticActionDefinitionTypes type) throws Exception {
      ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication());
      Integer code = ActionDefinitionBuilder.getAction(type, context).eventcode;
      return receivedMessages().contains(" C=\"" + code + "\"");
   }

   @Override
   protected void after() {
      try {
         if (controller != null) {
            controller.destroy();
         }
         quitWorkerThreads();
      } finally {
         server.stop();
         tmp.delete();
      }
   }
}
