package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions;

/**
 * Exception if there was an Executor-Error on the RestfulSimpex-Webservice
 */
public class ErrorResultRestfulSimpexException extends RestfulSimpexException {

    /**
     * Thrown when the webservice reports an execution error for the request.
     */
    private static final long serialVersionUID = -8738937284462953030L;

    /**
     * The flag is passed through to the base class, whose value isTemporaryFailure returns.
     */
    public ErrorResultRestfulSimpexException(String message, int errorCode, boolean isCritical) {
        super(message, errorCode, isCritical);
    }
}
