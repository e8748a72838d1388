/*
 * Passes only when the fallback Wi-Fi settings can be loaded from preferences and contain at least
 * one entry. The stored XML string is deserialized into a WifiConnectionSettingList, and a
 * missing, empty or unparsable value leads to Failure.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.AppConfig;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionSettingList;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class FallbackWifiConnectionSettingsTest extends AbstractWorkshopTest
{

    public FallbackWifiConnectionSettingsTest(int nameId, ContextWrapper context)
    {
        super(nameId, context);

        WifiConnectionSettingList settings = getFallbackWifiConnectionSettingList(context);
        // A null list stands for both a missing preference and a parse error, so both cases end as
        // Failure.
        if (settings != null && !settings.settings.isEmpty())
            setState(WorkshopTestState.Ok);
        else
            setState(WorkshopTestState.Failure);
    }

    private WifiConnectionSettingList getFallbackWifiConnectionSettingList(ContextWrapper context)
    {
        String data = PrefsHelper.loadPref(context, "WIFI_CONNECTION_FALL_BACK_SETTINGS");

        if(data != null && !data.equals(""))
        {
            try 
            {
                return (WifiConnectionSettingList) SimpleXMLSerializer.deserializeFromString(WifiConnectionSettingList.class, data);
            } 
            catch (Exception e) 
            {
                // Deserialization errors are logged and swallowed, so the constructor does not
                // throw for bad data; the method then falls through to return null.
                LogEx.e(e);
            }
        }

        return null;
    }

    @Override
    public void finish()
    {
    }
}
