/*
 * Exception with a fixed message and the AccessTokenExpiredOrNotValid code; it always passes true
 * as removeMsgFromServer through the authentication failure base class.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.auth;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexErrorCode;

public class AccessTokenExpiredOrInvalidRestfulSimpexException extends
	AbstractAuthenticationFailureRestfulSimpexException {
    private static final long serialVersionUID = 2490991366208667345L;

    public AccessTokenExpiredOrInvalidRestfulSimpexException() {
	super("Access Token expired or not valid.", true,
		RestfulSimpexErrorCode.AccessTokenExpiredOrNotValid);
    }
}
