/*
 * Common base for authentication failure exceptions: it forwards the message, removeMsgFromServer
 * and errorHandlerId to RestfulSimpexException and always passes null as the second argument.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.auth;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;

public abstract class AbstractAuthenticationFailureRestfulSimpexException extends
	RestfulSimpexException {
    private static final long serialVersionUID = -5322569760602174311L;

    public AbstractAuthenticationFailureRestfulSimpexException(
	    String message, boolean removeMsgFromServer, int errorHandlerId) {
	super(message, null, removeMsgFromServer, errorHandlerId);
    }
}
