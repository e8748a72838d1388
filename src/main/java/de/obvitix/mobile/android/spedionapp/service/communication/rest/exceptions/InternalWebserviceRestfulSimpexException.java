/*
 * Web service failure carrying a numeric code; its constructors only forward to the base class.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions;

public class InternalWebserviceRestfulSimpexException extends RestfulSimpexException {

    private static final long serialVersionUID = -4742123040099571702L;

    public InternalWebserviceRestfulSimpexException(String message, int errorCode) {
        super(message, errorCode);
    }

    public InternalWebserviceRestfulSimpexException(String message, Throwable throwable, int errorCode) {
        super(message, throwable, errorCode);
    }

    /**
     * The isCritical value is stored unchanged as the base class's recoverable flag, so true here
     * makes isTemporaryFailure return true.
     */
    public InternalWebserviceRestfulSimpexException(String message, Throwable throwable, boolean isCritical, int errorCode) {
        super(message, throwable, isCritical, errorCode);
    }
}
