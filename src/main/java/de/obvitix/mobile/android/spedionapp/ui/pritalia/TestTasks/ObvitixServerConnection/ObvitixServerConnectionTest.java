/*
 * Checks the web service by sending an authenticated GET to the first configured service URI with
 * "/testconnection" appended, and expects the response "<info>OK</info>". The credentials come
 * from the stored user and password preferences, Base64-encoded by getWebSericeCredentials.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.ObvitixServerConnection;

import android.app.Activity;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.ui.pritalia.AbstractInternetTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.encoding.Base64;

import java.io.UnsupportedEncodingException;

public class ObvitixServerConnectionTest extends AbstractInternetTest
{
    private static final long serialVersionUID = -4597425048576361071L;

    public ObvitixServerConnectionTest(int nameId, Activity activity)
    {
        super(nameId, activity);
        
        try
        {
            // Only the first semicolon-separated URI is used, so "a;b" becomes "a/testconnection".
            String strURL = PrefsHelper.loadPref(activity, "WEBSERVICE_URI").split(";")[0] + "/testconnection";
            String credentials = getWebSericeCredentials(activity);
            String method = "GET";
            String awaitingResponse = "<info>OK</info>";
            
            testInternetUrlConnection(strURL, credentials, method, awaitingResponse);
        }
        catch (UnsupportedEncodingException e)
        {
            // An encoding failure skips the request and marks the test as failed, so the exception
            // does not escape the constructor.
            setState(WorkshopTestState.Failure);
            LogEx.e(e);
        }
    }
    
    private String getWebSericeCredentials(ContextWrapper context) throws UnsupportedEncodingException
    {
        String user = PrefsHelper.loadPref(context, "WEBSERVICE_USER");
        String password = PrefsHelper.loadPref(context, "WEBSERVICE_PASSWORD");
        
        // The user and password are joined as user:password, encoded as UTF-8 bytes and then as
        // Base64, which is the HTTP Basic credential form. A null value becomes the text "null".
        String credentialsString = user + ":" + password;
        
        return Base64.encodeBytes(credentialsString.getBytes("UTF8"));
    }

    @Override
    public void finish()
    {
    }
}
