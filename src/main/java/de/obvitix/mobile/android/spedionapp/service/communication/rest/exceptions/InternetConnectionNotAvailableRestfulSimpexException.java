/*
 * Signals missing internet connectivity with fixed code 10001 and the message built from that
 * code.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions;

public class InternetConnectionNotAvailableRestfulSimpexException extends RestfulSimpexException {

    public InternetConnectionNotAvailableRestfulSimpexException() {
        super(RestfulSimpexErrorCode.InternetConnectionNotAvailable);
    }
}
