package de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.AppConfig;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionSetting;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

public class MainWifiConnectionSettingsTest extends AbstractWorkshopTest
{

    public MainWifiConnectionSettingsTest(int nameId, ContextWrapper context)
    {
        super(nameId, context);

        WifiConnectionSetting mainSetting = WifiConnectionSetting.loadMainWifiSetting(context);

        // Ok only when a main setting exists and its SSID starts with the case-sensitive prefix
        // "pritalia_". A null setting or null SSID gives Failure.
        if (mainSetting != null && mainSetting.getSSID() != null && mainSetting.getSSID().startsWith("pritalia_"))
            setState(WorkshopTestState.Ok);
        else
            setState(WorkshopTestState.Failure);
    }

    @Override
    public void finish()
    {
    }
}
