/*
 * Callback that performs one REST call with a given client for a login step; any
 * RestfulSimpexException passes to the caller.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;

public interface IRestfulSimpexCaller {
    void makeRestfulSimpexCall(LoginData data, RestfulSimpexClient restfulSimpexClient) throws RestfulSimpexException;
}
