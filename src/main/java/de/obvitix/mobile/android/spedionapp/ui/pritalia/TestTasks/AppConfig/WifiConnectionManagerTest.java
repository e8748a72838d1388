/*
 * Passes only when the boolean preference that enables the Wi-Fi connection manager reads true,
 * and fails otherwise; the state is set once in the constructor.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.AppConfig;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class WifiConnectionManagerTest extends AbstractWorkshopTest
{
    
    public WifiConnectionManagerTest(int nameId, ContextWrapper context)
    {
        super(nameId, context);
        
        // The result depends only on this flag; no Wi-Fi settings are inspected here.
        boolean isWifiConEnabled = PrefsHelper.loadBooleanPref(context, "WIFI_CONNECTION_MANAGER_ENABLED");
        if(isWifiConEnabled)
            setState(WorkshopTestState.Ok);
        else
            setState(WorkshopTestState.Failure);
    }

    @Override
    public void finish()
    {
    }
}
