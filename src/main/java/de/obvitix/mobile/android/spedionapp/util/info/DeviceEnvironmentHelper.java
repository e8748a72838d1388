package de.obvitix.mobile.android.spedionapp.util.info;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import de.obvitix.mobile.android.base.util.info.BaseDeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.externalApps.AppAvailabilityChecker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * Provide static functions which allow to generically determine the
 * capabilities of an android device.
 * 
 */
public class DeviceEnvironmentHelper
{
   /**
    * Provides vendor of the mobile device.
    * 
    * @return Vendor name like <eg i='Samsung'>.
    */
   public static String getVendorName()
   {
      return Build.MANUFACTURER;
   }

   /**
    * Provides model name of the mobile device.
    * 
    * @return Model name like <eg i='GT-S5830'>.
    */
   public static String getModelName()
   {
      return Build.MODEL;
   }
   
   /**
    * Returns null on devices without a Bluetooth adapter.
    */
   public static String getDeviceName()
   {
      // get name as choosen by user
      if(BluetoothAdapter.getDefaultAdapter() != null)
         return BluetoothAdapter.getDefaultAdapter().getName();
      else
         return null;
   }
   
   public static String getProduct()
   {
      return Build.PRODUCT;
   }
   
   public static String getCPU_ABI()
   {
      return Build.CPU_ABI;
   }
    
   /**
    * Provides orientation of the mobile device.
    * 
    * @param context Android application context.
    * @return Orientation value of the current configuration.
    */
   public static int getConfigurationDisplayOrientation(Context context)
   {
      return context.getResources().getConfiguration().orientation;
   }     
   
   public static DisplayMetrics getDisplayMetrics(Context context) {
      DisplayMetrics metrics = new DisplayMetrics();
      final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getMetrics(metrics);
      return metrics;
   }   
   
   public static float getFreeInternalFlashSize() {
       StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
       // Both factors are cast to long so the product cannot overflow int. For example, 1,000,000
       // blocks × 4096 bytes = 4,096,000,000, which is past the int range.
       long bytesAvailable = (long)stat.getAvailableBlocks() *(long)stat.getBlockSize();
       // The division is integer, so whole megabytes are truncated before the float conversion.
       // For example, 1,572,864 bytes gives 1.0, not 1.5.
       float megAvailable = bytesAvailable/1024/1024;
       return megAvailable;  
   }
   
   public static float getInternalFlashSize() {
       StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
       long bytesAllover = (long)stat.getBlockCount() *(long)stat.getBlockSize();
       // Integer division truncates here too, so the value is in whole MiB (1024 × 1024 bytes).
       long megAllover = bytesAllover/1024/1024;
       return megAllover;
   }    
   
   /**
    * Returns true only when the last three characters of the build name exactly match a list
    * entry. A name shorter than three characters makes substring throw, and that is caught and
    * reported as false.
    */
   public static boolean getBadAndroidBuild() {
      // Compares the last three characters of the build name with known bad builds
      try {
        String badBuildInfo[] = new String[] {
              "JH3",
              "JH8",
              "JHA",
              "JI2",
              "JID",
              "JJ4",
              "JJ7",
              "JM1",
              "JM6",
              "JJ2",
              "JJ3",
              "JI4",
              "JI5",
              "JMA",
              "JMC",
              "JMD",
              "JME",
              "JMF",
              "JK1",
              "JK2",
              "JK5" };      
        
        String buildName = DeviceInfoHelper.getBuildName();
        String buildNameLastThree = buildName.substring(buildName.length()-3, buildName.length());
        LogEx.d("BTCheck: getBadAndroidBuild " + buildNameLastThree);
        for (int i=0; i<badBuildInfo.length; ++i) {
           LogEx.d("BTCheck: getBadAndroidBuild " + badBuildInfo[i] + " - " + buildNameLastThree);
           // The comparison is exact and case-sensitive.
           if (badBuildInfo[i].equals(buildNameLastThree)) 
              return true;
        }
      }
      catch (Exception e) {
         LogEx.e("Exception: ", e);
         return false;
      }
      
      return false;
   }
   
   /**
    * Checks if the mobile device has Bluetooth installed.
    * 
    * @return True, when the mobile device has Bluetooth, False otherwise.
    * 
    */
   public static boolean hasBluetooth() {
     try {
        // getDefaultAdapter returns null when the device has no Bluetooth. Exceptions are also
        // reported as no Bluetooth.
        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        if (bta != null) 
           return true;
      }
      catch (Exception e) {
          LogEx.e("Exception: ", e);
       }
      return false;
   }   
   
   /**
    * Checks if the mobile device has a camera.
    * 
    * @param contextWrapper
    * 
    * @return True, when the mobile device has a camera, False otherwise.
    * 
    */   
   public static boolean hasCamera(ContextWrapper contextWrapper)
   {
      return contextWrapper.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
   }
     
   
   /**
    * Checks if the mobile device has NFC sensor installed.
    * 
    * @param contextWrapper
    * 
    * @return True, when the mobile device has NFC sensor, False otherwise.
    * 
    */
   @SuppressLint("NewApi")
   public static boolean hasNFCSensor(ContextWrapper contextWrapper) {
     // The version check keeps older platforms from calling NfcAdapter.getDefaultAdapter(Context),
     // which they lack. @SuppressLint only silences the lint warning for that call.
     if(BaseDeviceInfoHelper.isAndroidVersionSmaller(10))
       return false;
     else {
       NfcAdapter nfcAdapter = android.nfc.NfcAdapter.getDefaultAdapter(contextWrapper);
       if(nfcAdapter != null)
         return true;
       else
         return false;
    }
   }
   
   /**
    * Checks if the mobile device has NFC sensor activated.
    * 
    * @param contextWrapper
    * 
    * @return True, when the mobile device has an activated NFC sensor, False otherwise.
    * 
    */
   @SuppressLint("NewApi")
   public static boolean isNFCSensorActive(ContextWrapper contextWrapper) {
      if(!hasNFCSensor(contextWrapper))
        return false;
      
      // hasNFCSensor just saw a non-null adapter, so isEnabled is called on the adapter fetched
      // again here.
      NfcAdapter nfcAdapter = android.nfc.NfcAdapter.getDefaultAdapter(contextWrapper);
      return nfcAdapter.isEnabled();
   }
   
   /**
    * Checks if GPS parameters may be set on the camera. This is not allowed
    * on products whose name starts with "razor".
    * 
    * @return True, when setting the parameters is allowed, False otherwise.
    * 
    */
   public static boolean isCameraGpsParameterSetAllowed() {
         // This is a plain case-sensitive prefix test on the product name.
         boolean htcWildFire = Build.PRODUCT.startsWith("razor");
         return !htcWildFire;
    }

   
   
   /**
    * Checks if the mobile device provides a telephone application
    * that will react to the system implicit intent "android.intent.action.DIAL".
    * 
    * @param pckManager
    * 
    * @return True, when such an application is installed, False otherwise.
    * 
    */
   public static boolean isTelephoneAppInstalled(PackageManager pckManager)
   {
      // The intent carries only ACTION_DIAL and no data URI, so any app handling a bare dial
      // action counts.
      Intent telAppInstalledIntent = new Intent();
      telAppInstalledIntent.setAction(android.content.Intent.ACTION_DIAL);
      return AppAvailabilityChecker.isAppInstalledWithAction(telAppInstalledIntent, pckManager);
   }
}
