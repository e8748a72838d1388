package de.obvitix.mobile.android.spedionapp.service.device.knox;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowGoogleBackupCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.KnoxRegistrationManager;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.ObvitixDeviceAdminReceiver;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Knox licence registration (the stand-in always refuses), MDM commands and usage accounting. */
@RunWith(RobolectricTestRunner.class)
public class KnoxServiceWorkerTest {

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   private final Context app = RuntimeEnvironment.getApplication();

   @Before
   public void knoxDeviceWithAdminRights() throws Exception {
      Field instance = EnterpriseDeviceManager.class.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
      KnoxRegistrationManager.errorCount = 0;
      PrefsHelper.savePref(app, "MDM_KNOX_ACTIVE", "true");
      // configured keys, which the licence stand-in refuses
      PrefsHelper.savePref(app, "MDM_KNOX_LICENCE", "<KnoxLicences><ElmLicence>unknown</ElmLicence><KlmLicence>unknown</KlmLicence></KnoxLicences>");
      DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
      shadowOf(dpm).setActiveAdmin(new ComponentName(app, ObvitixDeviceAdminReceiver.class));
   }

   private int licenceActivations() {
      int count = 0;
      for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
         if (KnoxEnterpriseLicenseManager.ACTION_LICENSE_STATUS.equals(intent.getAction())) {
            count++;
         }
      }
      return count;
   }

   @Test
   public void refusedLicenceKeepsMdmOffAndRetriesWithGrowingBackOff() throws Exception {
      backOffice.start();

      ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
      assertEquals(1, licenceActivations());
      ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
      assertEquals(2, licenceActivations());
      // the next wait is two minutes
      ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
      assertEquals(2, licenceActivations());
      ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
      assertEquals(3, licenceActivations());

      assertFalse(KnoxServiceWorker.isKnoxAlreadyActivated(app));
      assertFalse(PrefsHelper.loadBooleanPref(app, "KNOX_CUSTOMIZATION_ACTIVATED"));
      assertTrue(EnterpriseDeviceManager.getInstance(app).getAdminRemovable());
   }

   @Test
   public void usageIsAccountedOnceWithinFiveDays() throws Exception {
      backOffice.start();

      backOffice.await(10000, () -> usageMessages() == 1);
      assertEquals(1, usageMessages());
      // the sent message leaves the outgoing queue right after the server's answer
      Thread.sleep(500);

      backOffice.stop();
      backOffice.start();
      ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
      Thread.sleep(1000);
      assertEquals(1, usageMessages());
   }

   private int usageMessages() throws Exception {
      return backOffice.receivedMessages().split(" C=\"2100\"", -1).length - 1;
   }

   @Test
   public void switchedOffKnoxLiftsLeftoverRestrictionsAndGivesUpAdminRights() throws Exception {
      PrefsHelper.savePref(app, "MDM_KNOX_ACTIVE", "false");
      EnterpriseDeviceManager.getInstance(app).setAdminRemovable(false);
      DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

      backOffice.start();

      assertTrue(EnterpriseDeviceManager.getInstance(app).getAdminRemovable());
      assertFalse(dpm.isAdminActive(new ComponentName(app, ObvitixDeviceAdminReceiver.class)));
      ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
      assertEquals(0, licenceActivations());
   }

   /** Lifting the Google backup restriction allows backup again. */
   @Test
   public void liftedGoogleBackupRestrictionAllowsBackup() {
      new MdmAllowGoogleBackupCommand().removeRestriction(app);
      assertTrue(EnterpriseDeviceManager.getInstance(app).getRestrictionPolicy().isBackupAllowed(false));
   }
}
