/*
 * Application subclass that keeps itself as a process-wide singleton, sets up crash reporting
 * tagged with vehicle, customer and build variant, and runs one-time startup work. During onCreate
 * it applies the dark mode setting. On newer devices from one vendor it then compares the current
 * user's serial number with the last user ID in global settings and kills its own process on a
 * mismatch. If the check passes, it registers a receiver that kills the process when the user goes
 * to the background. Startup metrics are opened first and closed on both exit paths.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;

import de.obvitix.mobile.android.base.ObvitixApplication;
import de.obvitix.mobile.android.base.util.log.ICrashHandler;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import io.sentry.android.core.performance.AppStartMetrics;

import java.io.File;
import java.util.Locale;

public class ExtendedObvitixApplication extends ObvitixApplication
{
    /**
     * Set in onCreate after super.onCreate; getInstance and getAppContext return null before that
     * assignment.
     */
    private static ExtendedObvitixApplication sInstance;

    /**
     * Kills the app process for the current user. The process is killed asynchronously via a Handler.
     */
    static void killAppForUser()
    {
        // Goes through killSelf, so the kill is posted and not immediate; the caller keeps running
        // until the posted task executes.
        killSelf();
    }

    private void addAppTheme()
    {
        String buildVariant = CompanyBrandingHelper.getBuildVariant(this);
        // The crash tag "appTheme" holds the build variant name reported by the branding helper.
        CrashHandler.getInstance().setKeyValueAdditional("appTheme", buildVariant);
    }

    /**
     * Checks on TomTom devices if the app is started for the correct user and kills the process otherwise.
     * 
     * @param context
     *            the app context
     * @return false if the app was started for the wrong user, true otherwise
     */
    public static boolean checkCorrectUserOnTomTomDevices(Context context)
    {
        // For any other vendor the check is skipped and true is returned.
        if (isTomTomDevice())
        {
            long currentUserId = getCurrentUserId(context);
            long lastUserId = getLastUserId(context);
            LogEx.v("currentUser=" + currentUserId + " lastUser=" + lastUserId);
            // Kills only when exactly one of the two IDs is zero. For example, current 0 and last
            // 10 kills; current 10 and last 10 passes; current 10 and last 11 also passes, since
            // both are nonzero. A missing setting reads as 0, so any nonzero current user then
            // kills.
            if ((currentUserId == 0 && lastUserId != 0) || (currentUserId != 0 && lastUserId == 0))
            {
                LogEx.w("App was started for the wrong user. Killing the process.");
                // The kill is posted, so false reaches the caller first and onCreate can return
                // before the process dies.
                killSelf();
                return false;
            }

        }
        return true;
    }

    private void fixGoogleMapsBug()
    {
        try
        {
            SharedPreferences sharedPreferences = getSharedPreferences("google_bug_154855417", MODE_PRIVATE);
            // The "fixed" flag makes the deletion run once per app data. It is written only after
            // all deletes, so an exception leaves it unset and the deletion is retried on the next
            // start.
            if (!sharedPreferences.contains("fixed"))
            {
                File corruptedZoomTablesFile = new File(this.getFilesDir(), "ZoomTables.data");
                File corruptedSavedClientParameters = new File(this.getFilesDir(), "SavedClientParameters.data.cs");
                File dataServerControlledParametersManagerData = new File(this.getFilesDir(), "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
                File dataServerControlledParametersManagerDataV1 = new File(this.getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());

                // delete() returns false for a missing file; the results are ignored, so files
                // that are already absent do no harm.
                corruptedZoomTablesFile.delete();
                corruptedSavedClientParameters.delete();
                dataServerControlledParametersManagerData.delete();
                dataServerControlledParametersManagerDataV1.delete();

                sharedPreferences.edit().putBoolean("fixed", true).apply();
            }
        }
        catch (Exception e)
        {
            LogEx.e(e);
        }
    }

    /**
     * Same object as getInstance, typed as Context.
     */
    public synchronized static Context getAppContext()
    {
        return sInstance;
    }

    public static ContextWrapper getAppContextWrapper()
    {
        // Builds a new wrapper on each call around the current singleton.
        return new ContextWrapper(getAppContext());
    }

    @SuppressLint("NewApi")
    public static long getCurrentUserId(Context context)
    {
        UserHandle userHandle = Process.myUserHandle();
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // Returns the serial number of this process's user, not its user ID. It returns 0 when the
        // user service is unavailable, which the check then treats like the primary user's serial.
        return userManager != null ? userManager.getSerialNumberForUser(userHandle) : 0;
    }

    public synchronized static ExtendedObvitixApplication getInstance()
    {
        return sInstance;
    }

    @SuppressLint("NewApi")
    private static long getLastUserId(Context context)
    {
        // Reads the global setting "last_user_id" and falls back to 0 when it is absent.
        return Settings.Global.getInt(context.getContentResolver(), "last_user_id", 0);
    }

    private void initializeCrashHandlingAdditionalInfo()
    {
        // Each add method catches its own exceptions, so a failure in one does not stop the tags
        // that follow.
        addVehicleId();
        addCustomer();
        addAppTheme();
    }

    public static boolean isTomTomDevice()
    {
        String vendor = DeviceEnvironmentHelper.getVendorName();
        LogEx.v("vendor=" + vendor);
        // A null vendor gives false; trimming and lowercasing make the prefix test ignore
        // surrounding spaces and case.
        return vendor != null && vendor.toLowerCase().trim().startsWith("tomtom");
    }

    private static void killSelf()
    {
        // new Handler() binds to the calling thread's looper, so this needs a thread with a
        // looper. On the main thread the kill runs after the current message, for example after
        // onCreate has returned.
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                Process.killProcess(Process.myPid());
            }
        });
    }

    private String wrapWithLeadingZeros(int id)
    {
        // Pads to at least five digits without truncating: 42 gives "00042" and 123456 stays
        // "123456". The fixed locale keeps the output independent of the device locale.
        return String.format(Locale.GERMAN, "%05d", id);
    }

    public void addCustomer()
    {
        try
        {
            // If loading throws, any earlier customerID tag is left unchanged and only a verbose
            // log line is written.
            Customer customer = Customer.loadFromPreference(this);
            if (customer != null)
                CrashHandler.getInstance().setKeyValueAdditional("customerID", wrapWithLeadingZeros(customer.Id));
            else
                CrashHandler.getInstance().setKeyValueAdditional("customerID", "unbekannt");
        }
        catch (Exception ex)
        {
            LogEx.v("Can't read Customer or Vehicle ID");
        }
    }

    public void addVehicleId()
    {
        try
        {
            Vehicle vehicle = Vehicle.loadFromPreference(this);
            // A missing vehicle still sets the tag, to "unbekannt", so the key is present whenever
            // loading succeeds.
            if (vehicle != null)
                CrashHandler.getInstance().setKeyValueAdditional("vehicleID", wrapWithLeadingZeros(vehicle.Id));
            else
                CrashHandler.getInstance().setKeyValueAdditional("vehicleID", "unbekannt");
        }
        catch (Exception ex)
        {
            LogEx.v("Can't read Vehicle ID");
        }
    }

    @Override
    protected ICrashHandler initCrashHandling()
    {
        // The handler is initialized before the tag methods run, since they write into this same
        // singleton.
        ICrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.initializeCrashHandler(this);
        initializeCrashHandlingAdditionalInfo();
        return crashHandler;
    }

    @Override
    public void onCreate()
    {
        // Called before super.onCreate so the startup timing covers the base class work too.
        AppStartMetrics.onApplicationCreate(this);
        super.onCreate();
        // Any code reached from super.onCreate still sees getInstance return null.
        sInstance = this;

        DarkModeHelper.getAndSetDarkMode(this);

        // on TomTom devices make sure the app runs for the correct user
        if (DeviceInfoHelper.isAndroidVersionGreater4_2())
        {
            if (isTomTomDevice())
            {
                // The early return skips the receiver and the cleanup below. The metric is still
                // closed because the posted kill only runs after onCreate finishes.
                if (!checkCorrectUserOnTomTomDevices(this))
                {
                    AppStartMetrics.onApplicationPostCreate(this);
                    return;
                }
                // Registered only when the user check has passed.
                registerReceiver(new BackgroundUserReceiver(), new IntentFilter(Intent.ACTION_USER_BACKGROUND));
            }
        }
        // Runs on every start but does work only once, guarded by its preference flag.
        fixGoogleMapsBug();

        AppStartMetrics.onApplicationPostCreate(this);
    }

    /**
     * BroadcastReceiver to kill the App when it is moved to the background for the current user.
     */
    private class BackgroundUserReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Ignores null intents and any action other than the one the filter was registered
            // for.
            if (intent != null && Intent.ACTION_USER_BACKGROUND.equals(intent.getAction()))
            {
                LogEx.w("App recevied Intent.ACTION_USER_BACKGROUND -> kill App for this user");
                killAppForUser();
            }
        }
    }
}
