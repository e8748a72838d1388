/*
 * Sends a HEAD request without credentials to the first entry of the stored update URL list, and
 * no expected response text is given.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.InternetConnection;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.ui.pritalia.AbstractInternetTest;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class InternetConnectionObvitixUpdateTest extends AbstractInternetTest
{
    private static final long serialVersionUID = -2077622042880261185L;

    public InternetConnectionObvitixUpdateTest(int nameId, Activity activity)
    {
        super(nameId, activity);
        
        // The preference can hold several URLs separated by semicolons, and only the first is
        // tested, so "a;b" gives "a".
        String strURL = PrefsHelper.loadPref(activity, "UPDATE_URL").split(";")[0];
        String method = "HEAD";
        String awaitingResponse = null;
        
        testInternetUrlConnection(strURL, null, method, awaitingResponse);
    }

    @Override
    public void finish()
    {
    }
}
