/*
 * Collects device, app, telephony, network and display facts for the running Android device
 * through static methods, most of which read one system service or system setting per call and
 * return a string or boolean. The main stateful path is the device identifier: getUniqueDeviceID
 * returns the value cached in preferences, and only when that is missing does it call
 * calculateDeviceIdentification, which uses tryToReadIMEI or falls back to a hash of the Android
 * ID and WLAN MAC. The isAndroidVersion predicates gate calls to APIs that depend on the platform
 * version. Most failures are logged through LogEx and turned into fallback values such as "N/A",
 * "Unavailable", "0.0", 0L or null instead of being thrown.
 */
package de.obvitix.mobile.android.spedionapp.util.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Insets;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.core.content.ContextCompat;

import de.obvitix.mobile.android.base.util.info.BaseDeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardActivity;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxDeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;

import io.sentry.instrumentation.file.SentryFileReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static-only helper that adds app-specific lookups to BaseDeviceInfoHelper; the only persistent
 * state it touches is the preference keys "DEVICE_IDENTIFICATION", "HAS_IMEI" and
 * "TELEPHONE_NUMBER_UPLOAD_ENABLED".
 */
public class DeviceInfoHelper extends BaseDeviceInfoHelper {

    private static final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");
    /**
     * Queried by getCurrentApn, which restricts the query to rows with current >= 0.
     */
    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Gibt eine als Eindeutig betrachtete ID des Androidgeräts. Die ID wird nach der ersten
     * Berechnung in den Prefs gespeichert.
     * @param context Context des Calls
     * @return ID als String
     */
    public static synchronized String getUniqueDeviceID(Context context) {
        String devID = null;
        ContextWrapper wrapper = new ContextWrapper(context);

        devID = PrefsHelper.loadString(wrapper, "DEVICE_IDENTIFICATION", null);

        // An empty string counts as missing, so a blank stored value triggers a new calculation
        // and save.
        if (devID == null
                || devID.equals("")) {

            devID = calculateDeviceIdentification(context);
            LogEx.v("UniqueDeviceID calc " + devID);
            PrefsHelper.savePref(wrapper, "DEVICE_IDENTIFICATION", devID);
        } else {
            LogEx.v("UniqueDeviceID from Pref " + devID);
        }

        return devID;

    }

    /**
     * Berechnet die DeviceIdentification.<br>
     * Ist eine IMEI lesbar, wird diese verwendet, sonst ein MD5-Hash aus AndoridID und WlanMac
     * mit dem Präfix "GEN_".
     * @param iCtx Context des Calls
     * @return Deviceidentification
     */
    private static String calculateDeviceIdentification(Context iCtx) {
        String deviceUniqueIdentifier;

        ContextWrapper wrapper = new ContextWrapper(iCtx);
        // The IMEI is attempted only when the "HAS_IMEI" preference is true; otherwise the code
        // goes straight to the generated ID.
        if (PrefsHelper.loadBooleanPref(wrapper, "HAS_IMEI")) {
            deviceUniqueIdentifier = tryToReadIMEI(iCtx);
        } else {
            deviceUniqueIdentifier = null;
        }

        if (deviceUniqueIdentifier == null) {
            LogEx.v("UniqueDeviceID AndoridID= " + getAndroidID(iCtx));
            LogEx.v("UniqueDeviceID WLANMac = " + getWlanMac(iCtx));

            // Java string concatenation turns a null MAC into the text "null", so the hash input
            // still has a defined value when no MAC can be read. The result has the form "GEN_"
            // followed by the MD5 hash from HashBuilder.
            deviceUniqueIdentifier = "GEN_" + HashBuilder.getHashMD5(getAndroidID(iCtx)
                    + getWlanMac(iCtx));
            // Recording false here makes later calculations skip the IMEI read and its retry
            // delay.
            PrefsHelper.saveString(wrapper, "HAS_IMEI", "false");
            LogEx.v("UniqueDeviceID Has IMEI = "
                    + PrefsHelper.loadBooleanPref(wrapper, "HAS_IMEI"));

        } else {
            LogEx.v("UniqueDeviceID = use IMEI");
        }

        return deviceUniqueIdentifier;
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidVersion() {
        return (Build.VERSION.RELEASE + " " + Build.VERSION.CODENAME);
    }

    public static String getBuildName() {
        return Build.DISPLAY;
    }

    /**
     * Maps the runtime permission check to one of two fixed strings instead of a boolean, which
     * suits report output.
     */
    public static String getAppPermissions(Context context, String permission) {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) ? "PERMISSION_GRANTED" : "PERMISSION_DENIED";
    }

    /**
     * Returns the package's user-visible label, or null if the package is not installed or any
     * other exception occurs; the failure is logged as a warning.
     */
    public static String getAppName(Context context, String appName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        } catch (Exception exc) {
            LogEx.w("App " + appName + " not found", exc);
        }
        return null;
    }

    /**
     * A missing package yields "0.0" rather than null, so callers can always compare or display
     * the result.
     */
    public static String getAppVersion(Context context, String appName) {
        try {
            return context.getPackageManager().getPackageInfo(appName, PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogEx.i("App " + appName + " not found");
            return "0.0";
        }
    }

    public static String getAppVersion(Context context) {
        // ComponentName built from a Context carries that Context's package name, so this resolves
        // the app's own package.
        String app = new ComponentName(context, DashboardActivity.class).getPackageName();

        return getAppVersion(context, app);
    }

    public static String getAppLauncherVersion(Context context) {
        return getAppVersion(context, "de.obvitix.mobile.android.spedionapplauncher");
    }

    /**
     * Returns null, not "0.0", when the Play Services package cannot be read.
     */
    public static String getGooglePlayServicesVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
        } catch (Exception exc) {
            LogEx.w("Google Play Services not found", exc);
            return null;
        }
    }

    public static Long getAppVersionCode(Context context) {
        String app = new ComponentName(context, DashboardActivity.class).getPackageName();
        return getAppVersionCode(context, app);
    }

    /**
     * PackageInfoCompat combines the legacy and long version codes into one long; a missing
     * package yields 0L.
     */
    public static Long getAppVersionCode(Context context, String appName) {
        try {
            return androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(appName, PackageManager.GET_ACTIVITIES));
        } catch (PackageManager.NameNotFoundException e) {
            LogEx.i("App " + appName + " not found");
            return 0L;
        }
    }

    /**
     * Returns the preferred APN's rows formatted by printAllData, an empty string if no query runs
     * or it finds nothing, or "Unkown" if any exception escapes.
     */
    public static String getCurrentApn(Context context) {
        String currentApn = "";

        try {
            Cursor preferredApnCursor = null;
            if (isAndroidVersionSmaller4_2()) {
                String where = "current >= 0 ";
                String[] returnColumns = {"name", "apn", "user", "password"};
                preferredApnCursor = context.getContentResolver().query(PREFERRED_APN_URI,
                        returnColumns, where, null, null);
            }

            if (preferredApnCursor != null) {
                try {
                    // An SQLException while formatting is logged and the cursor is still closed on
                    // the next line.
                    currentApn += printAllData(preferredApnCursor);
                } catch (SQLException exc) {
                    LogEx.e(exc);
                }
                preferredApnCursor.close();
            }

        } catch (Exception e) {
            LogEx.e(e);
            return "Unkown";
        }
        return currentApn;
    }

    /**
     * Buckets densityDpi with strict greater-than checks, so a value exactly on a boundary falls
     * into the lower bucket. For example, 320 fails > 320 but passes > 240 and gives "xhdpi", 400
     * gives "xxhdpi", and 160 gives "mdpi".
     */
    public static String getDisplayMetrics(ContextWrapper wrapper) {
        int densityDpi = (wrapper.getResources().getDisplayMetrics().densityDpi);
        String displayMetrics;

        if (densityDpi > 480) {
            displayMetrics = "xxxhdpi";
        } else if (densityDpi > 320) {
            displayMetrics = "xxhdpi";
        } else if (densityDpi > 240) {
            displayMetrics = "xhdpi";
        } else if (densityDpi > 160) {
            displayMetrics = "hdpi";
        } else if (densityDpi > 120) {
            displayMetrics = "mdpi";
        } else {
            displayMetrics = "ldpi";
        }

        return displayMetrics;
    }

    public static String getFormattedKernelVersion() {
        String procVersionStr;

        try {
            // Only the first line of /proc/version is read. The SentryFileReader wraps plain file
            // reading so the access is instrumented, and closing in finally releases the file even
            // if readLine throws.
            BufferedReader reader = new BufferedReader(new SentryFileReader("/proc/version"), 256);
            try {
                procVersionStr = reader.readLine();
            } finally {
                reader.close();
            }

            // Version, Ersteller, Compiler und Build-Datum aus /proc/version herauslesen
            String procVersionRegex = "\\w+\\s+\\w+\\s+([^\\s]+)\\s+\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+\\([^)]+\\)\\s+([^\\s]+)\\s+(?:PREEMPT\\s+)?(.+)";
            Matcher matcher = Pattern.compile(procVersionRegex).matcher(procVersionStr);

            if (!matcher.matches()) {
                LogEx.e("Regex did not match on /proc/version: " + procVersionStr);
                return "Unavailable";
            } else if (matcher.groupCount() < 4) {
                LogEx.e("Regex match on /proc/version only returned " + matcher.groupCount()
                        + " groups");
                return "Unavailable";
            } else {
                // Formats the version, the builder and build number, and the remainder on three
                // lines, giving "4.14.0\nbuilder@host #1\nrest" for the example above.
                return (new StringBuilder(matcher.group(1)).append("\n")
                        .append(matcher.group(2)).append(" ")
                        .append(matcher.group(3)).append("\n")
                        .append(matcher.group(4))).toString();
            }
        } catch (IOException e) {
            LogEx.e("IO Exception when getting kernel version", e);
            return "Unavailable";
        }
    }

    /**
     * The subscriber ID is requested only below API 29; on newer versions, or if the call throws,
     * the result is null.
     */
    public static String getIMSI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String imsi = null;

        if (isAndroidVersionSmaller10_0()) {
            try {
                imsi = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
        return imsi;
    }

    /**
     * Returns the first non-loopback address whose text has no ':' (IPv4) in the order the
     * interfaces and addresses are enumerated. IPv6-only setups and any exception both give "N/A".
     */
    public static String getIPAdress(Context context) {

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (isIPv4) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Fehler werden ignoriert, es wird "N/A" zurückgegeben
        }
        return "N/A";
    }

    @SuppressLint("NewApi")
    public static String getDNSServer(ContextWrapper wrapper) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) wrapper.getSystemService(Context.CONNECTIVITY_SERVICE);

        for (Network network: connectivityManager.getAllNetworks()) {
            if (connectivityManager.getNetworkInfo(network).isConnected()) {
                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                StringBuilder retVal = new StringBuilder();

                if (linkProperties.getDnsServers() != null) {
                    for (InetAddress inetAddress : linkProperties.getDnsServers()){
                        retVal.append((inetAddress)).append(", ");
                    }
                }

                // A connected network with no DNS servers returns an empty string, while "N/A"
                // means no connected network was found.
                return retVal.toString();
            }
        }

        return "N/A";
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Translates TelephonyManager's numeric network type into a label. Codes not listed here, such
     * as NETWORK_TYPE_NR, fall through to "Unknown / Default", which differs from the explicit
     * "Unknown".
     */
    public static String getNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String networkOperaorName = null;
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkOperaorName = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkOperaorName = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkOperaorName = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkOperaorName = "EVDO rev. 0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkOperaorName = "EVDO rev. A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkOperaorName = "EVDO rev. B";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkOperaorName = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkOperaorName = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkOperaorName = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkOperaorName = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkOperaorName = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkOperaorName = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkOperaorName = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkOperaorName = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkOperaorName = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                networkOperaorName = "Unknown";
                break;
            default:
                networkOperaorName = "Unknown / Default";
        }
        return networkOperaorName;
    }

    /**
     * The number is read only when the upload preference is enabled. Disabled or failing reads
     * return explanatory text rather than null, so the result is never null on those paths,
     * although getLine1Number itself may still return null.
     */
    public static String getPhoneNumber(Context context) {
        if (PrefsHelper.loadBooleanPref(context, "TELEPHONE_NUMBER_UPLOAD_ENABLED")) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return telephonyManager.getLine1Number();
            } catch (Exception e) {
                LogEx.e(e);
                return "Can't read phone number";
            }
        } else {
            return "PhoneNumber Upload deactivated by config";
        }
    }

    /**
     * Builds one tag from screen size bucket, density bucket, SDK level and the dimension resource
     * in use, for example "normal_xhdpi_v33 usedDimension: " followed by that resource string.
     */
    public static String getResourcesInfo(ContextWrapper wrapper) {
        return getScreenSizeName(wrapper) + "_"
           	    + getDisplayMetrics(wrapper) + "_"
        	    + "v" + Build.VERSION.SDK_INT
        	    + " usedDimension: " + getUsedDimensionFile(wrapper);
    }

    public static String getSimOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }

    public static String getSIMSerialNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // getSimSerialNumber wird nur unter Android 10.0 (API 29) abgefragt
        if (isAndroidVersionSmaller10_0()) {
            try {
                // Whatever this returns, including null, is passed back directly;
                // KnoxDeviceInfoHelper is consulted only on API 29+ or when this call throws.
                return telephonyManager.getSimSerialNumber();
            } catch (Exception e) {
                LogEx.e(e);
            }
        }

        return KnoxDeviceInfoHelper.getSimSerial(context);
    }

    public static String getScreenSizeName(ContextWrapper wrapper) {
        // The mask isolates the size bits of screenLayout. SCREENLAYOUT_SIZE_UNDEFINED (0) lands
        // in the default branch as "UndefinedValue=0".
        int screenSize = (wrapper.getResources()
                .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        String screenSizeName;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSizeName = "normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSizeName = "small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSizeName = "large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSizeName = "xlarge";
                break;
            default:
                screenSizeName = "UndefinedValue=" + screenSize;
        }
        return screenSizeName;
    }

    public static String getUsedDimensionFile(ContextWrapper wrapper) {
        // Reads a string resource, which lets callers see which resource qualifier set supplied
        // the dimensions.
        return wrapper.getString(R.string.dimension_file_identifier_string);
    }

    /**
     * On API 30+ this is the current window's height minus the top and bottom system bar insets.
     * Visibility is ignored, so hidden bars are still subtracted; for example 2400 − (80 + 48) =
     * 2272. Older versions report the default display's heightPixels with no inset subtraction.
     */
    public static int getWindowHeightInPixel(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = context.getWindowManager().getCurrentWindowMetrics();
            Insets windowInsets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
            );

            int insetsWidth = windowInsets.top + windowInsets.bottom;

            return metrics.getBounds().height() - insetsWidth;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);

            return dm.heightPixels;
        }
    }

    /**
     * Converts the default display's pixel width to dp by dividing by the resource density; 1080
     * px at density 2.625 gives about 411.4 dp.
     */
    public static float getWindowWidthInDP(Activity context) {
        Display mDisplay = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        mDisplay.getMetrics(dm);

        float dp = dm.widthPixels / context.getResources().getDisplayMetrics().density;

        return dp;
    }

    /**
     * Same approach as the height method, applied to width: on API 30+ the left and right system
     * bar insets are removed from the window bounds.
     */
    public static int getWindowWidthInPixel(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = context.getWindowManager().getCurrentWindowMetrics();
            Insets windowInsets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
            );

            int insetsWidth = windowInsets.left + windowInsets.right;

            return metrics.getBounds().width() - insetsWidth;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);

            return dm.widthPixels;
        }
    }

    public static String getWlanMac(Context context) {
    	// A MAC from KnoxDeviceInfoHelper takes precedence, and WifiManager is used only when that
    	// returns null.
    	String mac = KnoxDeviceInfoHelper.getWlanMac(context);
    	if(mac != null){
    		return mac;
    	}
    	
        // The application context is used to obtain WifiManager rather than the caller's context.
        WifiManager wifiMan = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiMan != null) {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            return wifiInf.getMacAddress();
        } else {
            return null;
        }
    }

    public static boolean hasDozeMode(ContextWrapper wrapper) {
		return isAndroidVersionGreater6_0();
	}

    /**
     * Reports whether the GPS location provider is currently enabled, so a device with GPS
     * hardware but the provider switched off returns false.
     */
    public static boolean hasGpsHardware(Context context) {
        LocationManager locManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasSDStorage() {
        // Only MEDIA_MOUNTED counts; read-only or unmounted storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isAndroidEmulator() {
        // Detection rests only on the model name starting with "Android SDK"; a null model returns
        // false.
        return (Build.MODEL == null ? false : Build.MODEL.startsWith("Android SDK"));
    }

    /**
     * True only if the setting equals 1; if the setting is missing, the exception is logged and
     * false is returned.
     */
    public static boolean isAppInstallationFromUnknownSourcesAllowed(Context context) {
        try {
            return (Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.INSTALL_NON_MARKET_APPS) == 1);
        } catch (Settings.SettingNotFoundException snfe) {
            LogEx.e(snfe);
        }

        return false;
    }

    /**
     * The three Smaller4_x/5_0 checks return false and the four Greater4_x/5_0 checks below return
     * true regardless of the device.
     */
    public static boolean isAndroidVersionSmaller4_0() {
        return false;
    }

    public static boolean isAndroidVersionSmaller4_2() {
        return false;
    }

    public static boolean isAndroidVersionSmaller5_0() {
        return false;
    }

    /**
     * Each Smaller check is the negation of the matching Greater check, and Greater means at or
     * above. On SDK 29, for example, isAndroidVersionGreater10_0 is true and this returns false.
     */
    public static boolean isAndroidVersionSmaller10_0() {
        return !isAndroidVersionGreater10_0();
    }

    public static boolean isAndroidVersionSmaller11_0() {
        return !isAndroidVersionGreater11_0();
    }

    public static boolean isAndroidVersionSmaller12_0() {
        return !isAndroidVersionGreater12_0();
    }

    public static boolean isAndroidVersionSmaller13_0() {
        return !isAndroidVersionGreater13_0();
    }

    public static boolean isAndroidVersionGreater4_0() {
        return true;
    }

    public static boolean isAndroidVersionGreater4_2() {
        return true;
    }

    public static boolean isAndroidVersionGreater4_4() {
        return true;
    }

    public static boolean isAndroidVersionGreater5_0() {
        return true;
    }

    public static boolean isAndroidVersionGreater6_0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroidVersionGreater7_0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAndroidVersionGreater9_0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAndroidVersionGreater10_0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidVersionGreater11_0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroidVersionGreater12_0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAndroidVersionGreater13_0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isBluetoothLeAvailable(ContextWrapper wrapper) {
        if (wrapper.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && isAndroidVersionGreater5_0()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for DATA_CONNECTED; connecting, suspended and disconnected states all count as not
     * connected.
     */
    public static boolean isDataConnected(Context context) {
        TelephonyManager telephonyManager;

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED;
    }

    /**
     * A missing TelephonyManager or PHONE_TYPE_NONE both mean the device has no telephony.
     */
    public static boolean isDeviceWithTelFuction(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null
                && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("NewApi")
    public static boolean isDozeModeDisabled(Context context) {
        String packageName = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        
        if (isAndroidVersionGreater6_0()) {
        	if (pm.isIgnoringBatteryOptimizations(packageName)) {
        		return true;
        	}else{
        		return false;
        	}
        }
        return true;
    }

    public static boolean isInPortraitOrientation(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isRoaming(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.isNetworkRoaming();
    }

    /**
     * True when the DATA_ROAMING setting is above 0; a missing setting is logged and treated as
     * false.
     */
    public static boolean isRoamingEnabled(Context context){
        boolean roamingEnabled = false;

        try {

            roamingEnabled = (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.DATA_ROAMING) > 0 ? true : false);
        } catch (Settings.SettingNotFoundException e) {
            LogEx.e("Coult not read roaming status", e);
            roamingEnabled = false;
        }
        return roamingEnabled;
    }

    public static boolean isScreenOn(ContextWrapper wrapper) {
		PowerManager powerManager = (PowerManager) wrapper.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = powerManager.isScreenOn();
		LogEx.v("IsScreenOn = " + isScreenOn);
		return isScreenOn;
    }

    /**
     * Counts the large and xlarge screen size buckets as tablets; small, normal and undefined do
     * not count.
     */
    public static boolean isTablet(Context context) {
        int screenSize = (context.getResources().getConfiguration()
                .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

        return screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiMan = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiMan.isWifiEnabled();
    }

    /**
     * Renders every row as one "column=value\n" line per column. A null cursor gives null and an
     * empty cursor gives "". A SQL null value appears as the text "null". The cursor's position is
     * moved, and the caller must still close it.
     */
    private static String printAllData(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        String rows = "";

        if (!cursor.moveToFirst()) {
            return rows;
        }

        final String[] columns = cursor.getColumnNames();

        do {
            String row = "";
            for (String name : columns) {
                int index = cursor.getColumnIndex(name);
                row += columns[index] + "=" + cursor.getString(index) + "\n";
            }

            rows += row;
        } while (cursor.moveToNext());

        return rows;
    }

    private static String tryToReadIMEI(Context iCtx) {
        // Uses 20 attempts, which can delay the caller by up to 19 × 500 ms = 9.5 s when no IMEI
        // is returned.
        return tryToReadIMEI(iCtx, 20);
    }

    /**
     * Reads the IMEI only below API 29, retrying while the result is null. The loop sleeps 500 ms
     * between attempts but not after the last one. On newer versions, or when iAttempts is 0 or
     * less, it returns null without trying.
     */
    public static String tryToReadIMEI(Context iCtx, int iAttempts) {
        int attempt = 0;
        String devID = null;

        if (isAndroidVersionSmaller10_0()) {
            while (devID == null && attempt < iAttempts) {
                TelephonyManager mTelephonyMgr = (TelephonyManager) iCtx
                        .getSystemService(Context.TELEPHONY_SERVICE);

                try {
                    devID = mTelephonyMgr.getDeviceId();
                } catch (Exception e) {
                    LogEx.e(e);
                }

                if (devID == null) {
                    LogEx.e("DEVICE IMEI = " + devID);
                }

                attempt++;
                // Breaking here skips the sleep after the final failed attempt.
                if (attempt >= iAttempts) {
                    break;
                }

                try {
                    // An interrupt is logged and the retries continue; the thread's interrupt
                    // status is not restored.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    LogEx.e(e);
                }

            }
        }
        return devID;
    }
}
