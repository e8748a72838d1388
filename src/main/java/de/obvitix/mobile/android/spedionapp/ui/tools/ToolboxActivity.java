/*
 * Builds the toolbox menu that the swipe-menu base class shows. getMenuButtons adds one entry per
 * tool through extendedDashboardModulsManager.addBtt, each with a label, an icon and either a
 * target activity class or a click listener. The Knox command entry is added only when its
 * preference flag is set or the app is registered as device admin. The action bar title comes from
 * a string resource.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.os.Bundle;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.info.InfoActivity;
import de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest.InternetSpeedTestActivity;
import de.obvitix.mobile.android.spedionapp.ui.workshop.WorkshopActivity;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandActivity;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.KnoxRegistrationManager;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;

public class ToolboxActivity extends AbstractSwipeMenuActivty {

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_toolbox_title);
    }

    /**
     * Adds nothing to the base setup; the menu contents come from getMenuButtons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected MenuButtonValuesList getMenuButtons() {
        // Entries are appended in the order of the calls below; the brightness entry is the only
        // one passing an extra string argument before its trailing null.
        MenuButtonValuesList menuButtonValuesList = new MenuButtonValuesList();

        // add all menu buttons with link to their corresponding activity

        extendedDashboardModulsManager.addBtt(menuButtonValuesList,
                R.string.lbl_toolbox_brightness,
                R.drawable.ic_brightness,
                ScreenBightnessActivity.class,
                "SCREEN_BRIGHTNESS_REGULATED_BY_OBVITIX_APP",
                null);

        extendedDashboardModulsManager.addBtt(menuButtonValuesList,
                R.string.lbl_toolbox_device_control,
                R.drawable.ic_settings,
                DeviceControlActivity.class,
                null);

        // Starts the app update dialog in place instead of opening an activity, passing this
        // activity and true to getInstance.
        extendedDashboardModulsManager.addBtt(menuButtonValuesList,
                R.string.lbl_toolbox_update_app,
                R.drawable.ic_refresh,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUpdateDialoge.getInstance(ToolboxActivity.this,true).start();
                    }
                },
                null);

        extendedDashboardModulsManager.addBtt(menuButtonValuesList,
                R.string.fms,
                R.drawable.ic_truck,
                FmsOverviewActivity.class,
                null);

        extendedDashboardModulsManager.addBtt(menuButtonValuesList,
                R.string.lbl_toolbox_info,
                R.drawable.ic_info,
                InfoActivity.class,
                null);

        extendedDashboardModulsManager.addBtt(menuButtonValuesList,
                R.string.lbl_toolbox_workshop,
                R.drawable.ic_workshop,
                WorkshopActivity.class,
                null);

        extendedDashboardModulsManager.addBtt(menuButtonValuesList,
                R.string.toolbox_internet_speed_enter,
                R.drawable.ic_internet_speed_test,
                InternetSpeedTestActivity.class,
                null);

        // Either a stored true for MDM_KNOX_ACTIVE or registration as device admin makes the Knox
        // entry appear.
        if (PrefsHelper.loadBooleanPref(this, "MDM_KNOX_ACTIVE") || KnoxRegistrationManager.isRegisteredAsDeviceAdmin(this)) {
            extendedDashboardModulsManager.addBtt(menuButtonValuesList,
                    R.string.knox_command_activity,
                    R.drawable.ic_secure_mode_safe,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The Knox screen is opened through a PIN dialog rather than started
                            // directly.
                            KnoxCommandActivity.startKnoxActivityWithPinDialog(ToolboxActivity.this, true);
                        }
                    },
                    null
            );
        }

        return menuButtonValuesList;
    }
}
