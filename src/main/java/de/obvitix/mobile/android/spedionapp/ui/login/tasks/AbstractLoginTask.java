/*
 * Base for login steps. It offers helpers to normalize and check PIN input, to run a REST call
 * with retries, and to turn REST failures into a LoginException. It also offers a wait for the
 * outgoing message queue to drain.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

public abstract class AbstractLoginTask implements ILoginTask {

    /**
     * Turns empty PIN strings into null, so later checks treat an empty entry the same as no
     * input.
     */
    protected void fixUserInputString(LoginData loginData) {
        if (loginData.enteredDriverPin != null && loginData.enteredDriverPin.equals("")) {
            loginData.enteredDriverPin = null;
        }
        if (loginData.enteredVehiclePin != null && loginData.enteredVehiclePin.equals("")) {
            loginData.enteredVehiclePin = null;
        }
    }

    /**
     * Throws a LoginException carrying the translated message whenever ex is non-null. It returns
     * true only when there is no exception.
     */
    protected boolean handleRestfulSimpexException(RestfulSimpexException ex, ContextWrapper contextWrapper) throws LoginException {

        if (ex != null) {
            LogEx.e(ex);
            throw new LoginException(ex.getTranslatedMessage(contextWrapper), ex);
        }
        return true;
    }

    protected boolean isValidUserInput(String pin) {
        // Logs only whether a PIN is present and masks its value.
        LogEx.v("Pin = " + (pin == null ? "null" : "***"));
        if (pin == null) {
            return false;
        } else if (pin.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Calls the caller at most once per configured webservice count. The first call that does not
     * throw ends the method. A temporary failure is remembered and the loop goes on, while any
     * other failure stops the loop at once. The last remembered failure is then thrown as a
     * LoginException. Example with three webservices: temporary, temporary, then success returns
     * normally; temporary then permanent throws after two calls. With zero webservices no call is
     * made and the method returns normally.
     */
    public void makeRestfulSimpexRequestsWithRetries(LoginData loginData, ContextWrapper contextWrapper, IRestfulSimpexCaller caller)
            throws LoginException {
        RestfulSimpexException restfulSimpexException = null;

        RestfulSimpexClient restfulSimplexClient = RestfulSimpexClient.createClient(contextWrapper);
        for (int i = 0; i < restfulSimplexClient.NrOfWebservices(); i++) {
            try {
                caller.makeRestfulSimpexCall(loginData, restfulSimplexClient);
                // if un-exception-full then we have success and can break the
                // loop
                return;
            } catch (RestfulSimpexException ex) {
                // on temporary errors we continue
                restfulSimpexException = ex;
                if (!ex.isTemporaryFailure()) {
                    // on other (not temporary) errors we stop immediately
                    break;
                }
            }
        }

        if (!handleRestfulSimpexException(restfulSimpexException, contextWrapper)) {
            String messageRead = contextWrapper.getString(R.string.lbl_login_error_text_vehicle);
            throw new LoginException(MessageFormatWithQuoteEscaping.format(messageRead,
                    contextWrapper.getString(R.string.activity_unkown)));
        }
    }

    /**
     * Waits until all messages to the bundle service where sucessfull send
     *
     * @param dataServiceProviderAccessor
     */
    public void waitUntilAllMessagesSendToService(IDataServiceProviderAccessor dataServiceProviderAccessor) {
        // Polls every 100 ms with no time limit. An interrupt ends the wait even if messages
        // remain queued.
        while (dataServiceProviderAccessor.hasMsgInQueue()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Java picks the fixed-arity overload for calls passing only ex and the context, so this one
     * runs when format arguments are given. The translated message is filled with args before it
     * is thrown. Returns false when ex is null.
     */
    protected boolean handleRestfulSimpexException(RestfulSimpexException ex, ContextWrapper contextWrapper, Object... args)
            throws LoginException {

        if (ex != null) {
            String message = ex.getTranslatedMessage(contextWrapper);
            throw new LoginException(MessageFormatWithQuoteEscaping.format(message, args), ex);
        }
        return false;
    }
}
