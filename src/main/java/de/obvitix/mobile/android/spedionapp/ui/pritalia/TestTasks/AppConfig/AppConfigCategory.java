/*
 * Groups four app configuration checks under one title and description; each check sets its state
 * inside its own constructor, so building this category reads the stored preferences at once.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.AppConfig;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;

public class AppConfigCategory extends AbstractWorkShopTestCategory
{
    public AppConfigCategory(Activity activity)
    {
        super(R.string.lbl_pritalia_test_app_config_title, R.string.lbl_pritalia_test_app_config_desc, activity);

        // Each test receives the same activity, which it uses as the context for its preference
        // lookups.
        addTest(new FmsManagerTest(R.string.lbl_pritalia_test_fms_manager, activity));
        addTest(new WifiConnectionManagerTest(R.string.lbl_pritalia_test_wifi_connection_manager, activity));
        addTest(new MainWifiConnectionSettingsTest(R.string.lbl_pritalia_test_main_wifi_connection_settings, activity));
        addTest(new FallbackWifiConnectionSettingsTest(R.string.lbl_pritalia_test_fallback_wifi_connection_settings, activity));
    }
}
