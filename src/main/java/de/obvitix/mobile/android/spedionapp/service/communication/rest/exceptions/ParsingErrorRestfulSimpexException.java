/*
 * Reports a failure to parse a web service response, with a numeric code and an optional cause.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions;

/**
 * Exception if there were Problems to parse the Web-Service Response Object
 */
public class ParsingErrorRestfulSimpexException extends RestfulSimpexException {

    private static final long serialVersionUID = -5980846623786299511L;

    /**
     * The isCritical value becomes the base recoverable flag as given, so true means
     * isTemporaryFailure returns true.
     */
    public ParsingErrorRestfulSimpexException(String message, Throwable throwable, boolean isCritical, int errorCode) {
        super(message, throwable, isCritical, errorCode);
    }

    public ParsingErrorRestfulSimpexException(String message, int errorCode) {
        super(message, errorCode);
    }

    public ParsingErrorRestfulSimpexException(String message, Throwable throwable, int errorCode) {
        super(message, throwable, errorCode);
    }
}
