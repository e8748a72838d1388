/*
 * Passes only when the stored FMS manager type name equals the name of
 * FMSManagerType.PritaliaFmsManager; the comparison is exact and case-sensitive, and the state is
 * set once in the constructor.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.AppConfig;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class FmsManagerTest extends AbstractWorkshopTest
{
    private static final long serialVersionUID = 1396000191303825953L;

    public FmsManagerTest(int nameId, ContextWrapper context)
    {
        super(nameId, context);
        
        String fmsManagerTypeName = PrefsHelper.loadPref(context, "FMS_MANAGER_TYPE");
        // name() returns the constant's declared identifier, so the preference must hold exactly
        // the text PritaliaFmsManager to pass.
        String pritaliaFmsManagerName = FMSManagerType.PritaliaFmsManager.name();
        
        if(fmsManagerTypeName.equals(pritaliaFmsManagerName))
            setState(WorkshopTestState.Ok);
        else
            setState(WorkshopTestState.Failure);
    }

    @Override
    public void finish()
    {
    }
}
