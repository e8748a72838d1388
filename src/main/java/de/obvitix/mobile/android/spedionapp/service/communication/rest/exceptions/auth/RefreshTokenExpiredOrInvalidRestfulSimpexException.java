/*
 * Exception with a fixed message and the RefreshTokenExpiredOrNotValid code; it always passes true
 * as removeMsgFromServer through the authentication failure base class.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.auth;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexErrorCode;

public class RefreshTokenExpiredOrInvalidRestfulSimpexException extends
	AbstractAuthenticationFailureRestfulSimpexException {
    private static final long serialVersionUID = 3120172187584657529L;

    public RefreshTokenExpiredOrInvalidRestfulSimpexException() {
	super("Refresh Token expired or not valid.", true,
		RestfulSimpexErrorCode.RefreshTokenExpiredOrNotValid);
    }
}
