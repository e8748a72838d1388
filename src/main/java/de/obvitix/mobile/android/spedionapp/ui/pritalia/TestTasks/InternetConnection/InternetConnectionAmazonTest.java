/*
 * Checks that the configured fallback configuration URL can be reached by sending a HEAD request
 * through the shared internet-test helper, called from the constructor.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.InternetConnection;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.ui.pritalia.AbstractInternetTest;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class InternetConnectionAmazonTest extends AbstractInternetTest
{
    private static final long serialVersionUID = 572881537239570695L;

    public InternetConnectionAmazonTest(int nameId, Activity activity)
    {
        super(nameId, activity);
        
        String strURL = PrefsHelper.loadPref(activity, "WEBSERVICE_FALLBACK_CONFIG_URL");
        String method = "HEAD";
        String awaitingResponse = null;
        
        // Neither credentials nor an expected response are passed, unlike the server connection
        // test, which supplies both.
        testInternetUrlConnection(strURL, null, method, awaitingResponse);
    }
    
    @Override
    public void finish()
    {
    }
}
