/*
 * Device control screen with toggles for Bluetooth, location and mobile connection (the inverse of
 * airplane mode), plus buttons for date settings, application settings, battery-optimisation
 * exemption and the Download Manager. A handler polls the device every second and resyncs the
 * toggles. While it sets each toggle it detaches that toggle's listener, so programmatic updates
 * do not trigger user actions. User changes either act directly (Bluetooth through
 * BluetoothSwitchDialoge, airplane mode below Android 4.2) or open the matching system settings
 * screen through startActivitySecMode, which may demand a PIN in secure mode. It asks the data
 * service for no data types and supplies no bundle visitors.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import de.obvitix.mobile.android.base.util.download.DownloadManagerHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutDeviceControllActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.ui.DeviceControlPasswordSetting;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothHelper;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.info.AirPlaneModeHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.List;

public class DeviceControlActivity extends AbstractDataServiceClient {

    /**
     * Request code for the battery-optimisation request, checked again in onActivityResult.
     */
    private static int DOZE_REQUEST_CODE = 54921;

    /**
     * Created during field initialisation on the main thread, so the polling runnable runs on the
     * UI thread and may touch views.
     */
    private Handler handler = new Handler();
    private View.OnClickListener setSystemTimeButton = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            final Intent systemTimeIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
            startActivitySecMode(systemTimeIntent);

        }
    };
    /**
     * Reschedules itself every 1000 ms and keeps running until onDestroy removes it. A toggle
     * changed in system settings therefore snaps to the real state within about a second.
     */
    private Runnable refreshToggleButtenStateRunnable = new Runnable() {

        @Override
        public void run() {
            checkBluetooth();
            checkGPS();
            checkMobileConnection();

            handler.postDelayed(refreshToggleButtenStateRunnable, 1000);

        }
    };
    /**
     * Checked means the user wants Bluetooth on. getInstance rebinds the singleton to this
     * activity before switching, so the progress dialog is shown here.
     */
    private CompoundButton.OnCheckedChangeListener bluetoothToggleButton = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final CompoundButton buttonView,
                                     final boolean isChecked) {
            if (getBluetoothToggleButton().isChecked()) {
                BluetoothSwitchDialoge.getInstance(DeviceControlActivity.this)
                        .enableBluetooth();
            } else {
                BluetoothSwitchDialoge.getInstance(DeviceControlActivity.this)
                        .disableBluetooth();
            }

        }
    };
    private CompoundButton.OnCheckedChangeListener mobileConnectionChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final CompoundButton buttonView,
                                     final boolean isChecked) {
            // Below Android 4.2 the app flips airplane mode itself; newer versions only open the
            // airplane settings screen. The toggle is checked when airplane mode is off, so
            // checking it disables airplane mode.
            if (DeviceInfoHelper.isAndroidVersionSmaller4_2()) {
                if (getMobileConnectionToggleButton().isChecked()) {
                    AirPlaneModeHelper.disable(DeviceControlActivity.this);
                }else{
                AirPlaneModeHelper.enable(DeviceControlActivity.this);
                }
            } else {
                final Intent airplaneSettingsIntent = new Intent(
                        Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                startActivitySecMode(airplaneSettingsIntent);
            }

        }
    };
    /**
     * Location is never switched directly; any change opens the location settings, and the next
     * poll restores the toggle to the real state.
     */
    private CompoundButton.OnCheckedChangeListener gpsToggleButtonChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final CompoundButton buttonView,
                                     final boolean isChecked) {
            final Intent gpsSettingsiIntent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivitySecMode(gpsSettingsiIntent);

        }
    };

    private void checkBluetooth() {
        // setChecked fires OnCheckedChangeListener, so without detaching it first every poll would
        // start a Bluetooth switch through BluetoothSwitchDialoge.
        getBluetoothToggleButton().setOnCheckedChangeListener(null);
        if (BluetoothHelper.isBluetoothEnabled()) {
            getBluetoothToggleButton().setChecked(true);
        } else {
            getBluetoothToggleButton().setChecked(false);

        }
        getBluetoothToggleButton().setOnCheckedChangeListener(
                bluetoothToggleButton);
    }

    private void checkGPS() {
        getGPSToggleButton().setOnCheckedChangeListener(null);
        if (GpsPositionCache.isGpsEnabled(this)) {
            getGPSToggleButton().setChecked(true);
        } else {
            getGPSToggleButton().setChecked(false);

        }
        getGPSToggleButton().setOnCheckedChangeListener(
                gpsToggleButtonChangeListener);
    }
    LayoutDeviceControllActivityBinding binding;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content is set before super.onCreate runs, so the view hierarchy already exists when the
        // base class initialises.
        binding = LayoutDeviceControllActivityBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
        binding.deviceSettings.setOnClickListener(this::onDeviceSettingsClick);
        super.onCreate(savedInstanceState);
        initBluetoothToggleButton();
        initMobileConnectionToggleButton();
        initGPSToggleButton();

        initSetSystemTime();

        initDozeMode();

        // The init calls above set the initial toggle states synchronously; polling takes over
        // after the first second.
        handler.postDelayed(refreshToggleButtenStateRunnable, 1000);
    }

    /**
     * Returns true and disables the button when the app is already exempt from battery
     * optimisations. Below API 23 the check is skipped and false is returned.
     */
    private boolean deactivateDozeButton() {
        String packageName = getPackageName();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                Button dozeModeButton = (Button) getDozeModeButton();
                dozeModeButton.setText(getString(R.string.doze_mode_deactivated));
                dozeModeButton.setEnabled(false);
                return true;
            }
        }
        return false;
    }

    private void checkMobileConnection() {
        getMobileConnectionToggleButton().setOnCheckedChangeListener(null);
        // Inverted mapping: airplane mode on leaves the mobile connection toggle unchecked.
        if (AirPlaneModeHelper.isEnabled(this)) {
            getMobileConnectionToggleButton().setChecked(false);
        } else {
            getMobileConnectionToggleButton().setChecked(true);
        }
        getMobileConnectionToggleButton().setOnCheckedChangeListener(
                mobileConnectionChangeListener);
    }

    /**
     * The view is looked up with findViewById on each call instead of through the binding, so
     * every poll repeats the lookup.
     */
    private ToggleButton getBluetoothToggleButton() {
        return (ToggleButton) findViewById(R.id.device_controll_bluetooth);
    }

    private View getDozeModeButton() {
        return findViewById(R.id.device_controll_doze_mode);
    }

    private View getDozeModeSection() {
        return findViewById(R.id.device_controll_doze_mode_section);
    }

    public void onDeviceSettingsClick(View view) {
        startActivitySecMode(new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS));
    }

    private ToggleButton getGPSToggleButton() {
        return (ToggleButton) findViewById(R.id.device_controll_gps);
    }

    private ToggleButton getMobileConnectionToggleButton() {
        return (ToggleButton) findViewById(R.id.device_controll_network);
    }

    private View getSetSystemTimeButton() {
        return findViewById(R.id.device_controll_systemtime);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_toolbox_device_control);
    }

    @Override
    public List<DataType> getDataTypes() {
        return new ArrayList<>();
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {

        return null;
    }

    private void initBluetoothToggleButton() {

        checkBluetooth();
    }

    /**
     * The section is shown only when the Download Manager is installed but disabled. Running from
     * onResume hides it again after the user returns from enabling it.
     */
    private void initDownloadManager() {
        if (DownloadManagerHelper.isAndroidDownloadManagerInstalled(this)
                && !DownloadManagerHelper.isAndroidDownloadManagerEnabled(this)) {
            findViewById(R.id.device_controll_download_manager_section)
                    .setVisibility(View.VISIBLE);
            final Button downloadManagerButton = (Button) findViewById(R.id.device_controll_download_manager);
            downloadManagerButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            DownloadManagerHelper
                                    .enableDownloadManager(DeviceControlActivity.this);
                        }
                    });
        } else {
            findViewById(R.id.device_controll_download_manager_section)
                    .setVisibility(View.GONE);
        }
    }

    private void initDozeMode() {
        if (DeviceInfoHelper.hasDozeMode(this)) {
            getDozeModeSection().setVisibility(View.VISIBLE);
            // The click handler is attached only while the app is not yet exempt; when it is
            // already exempt, deactivateDozeButton has already disabled the button.
            if (!deactivateDozeButton())
                getDozeModeButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogEx.v("Start Doze Intent 1");
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        // The request action expects a package: URI naming the app to exempt, here
                        // this app's own package.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, DOZE_REQUEST_CODE);
                        LogEx.v("Start Doze Intent 2");
                    }
                });

        } else {
            getDozeModeSection().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-runs the check, which disables the button and changes its text once the exemption has
        // been granted.
        if (requestCode == DOZE_REQUEST_CODE && resultCode == RESULT_OK)
            deactivateDozeButton();
    }

    private void initGPSToggleButton() {
        checkGPS();
    }

    private void initMobileConnectionToggleButton() {

        checkMobileConnection();
    }

    private void initSetSystemTime() {
        getSetSystemTimeButton().setOnClickListener(setSystemTimeButton);

    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // BluetoothSwitchDialoge is asked first; null means the id is not its own, and the
        // superclass handles it.
        final Dialog ableToWorkOutput = BluetoothSwitchDialoge.getInstance(this)
                .onCreateDialog(id);
        if (ableToWorkOutput != null) {
            return ableToWorkOutput;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onDataServiceConnected() {

    }

    @Override
    protected void onResume() {
        initDownloadManager();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the self-rescheduling runnable so it no longer runs against the destroyed
        // activity's views.
        handler.removeCallbacks(refreshToggleButtenStateRunnable);
        super.onDestroy();
    }

    /**
     * utility method for launching device settings, has a PIN lock to avoid
     * unwanted settings changes, but PIN is configurable.
     *
     * @param intent the settings intent to start
     */
    public void startActivitySecMode(final Intent intent) {

        // The setting is stored as XML; the empty default means nothing has been configured, which
        // skips protection entirely.
        final String configAsString = PrefsHelper.loadString(this,
                "SECUREMODE_DEVICE_CONTROL_PASSWORD", "");

        // if password protection is activated, do that
        if (this.getSecureModeManager().isSecureModeEnabled()
                && configAsString != null && configAsString.length() > 0) {

            try {
                DeviceControlPasswordSetting setting = (DeviceControlPasswordSetting) SimpleXMLSerializer
                        .deserializeFromString(DeviceControlPasswordSetting.class, configAsString);

                // A non-empty custom password is checked through startActivityWithPINCheck; a
                // protected setting with no custom password falls back to
                // startActivityWithDatePINCheck.
                if (setting.isPasswordProtected()) {
                    if (setting.getCustomPassword() != null
                            && setting.getCustomPassword().length() > 0) {
                        startActivityWithPINCheck(intent, null, setting.getCustomPassword());
                    } else {
                        startActivityWithDatePINCheck(intent);
                    }

                    // no password protection, just start activity
                } else {
                    startActivity(intent);
                }
            } catch (Exception ex) {
                // If the stored XML fails to deserialise or any other exception occurs, the error
                // is logged and the intent starts without a PIN check.
                LogEx.e(ex);
                startActivity(intent);
            }
            // no secure mode, just go
        } else {
            startActivity(intent);
        }
    }

}
