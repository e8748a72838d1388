/*
 * Signals that the web service could not be reached, with a message, cause, code and recoverable
 * flag.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions;

public class WebServiceNotReachableRestfulSimpexException extends RestfulSimpexException {

    public WebServiceNotReachableRestfulSimpexException(String message, Throwable throwable, boolean isCritical, int errorCode) {
        super(message, throwable, isCritical, errorCode);
    }

}
