/*
 * Serves as the common base for REST call failures, carrying an integer error code, a recoverable
 * flag and optional key/value details from the server. Subclasses pick a constructor to set the
 * message, cause, code and flag. The failure-type interface reads the flag through
 * isTemporaryFailure. The translated-message interface hands the code, message and details to the
 * translator, which returns a localized text or falls back to the message.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.communication.IServiceFailureType;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AdditionalErrorInfo;

import java.util.ArrayList;

public abstract class RestfulSimpexException extends Exception implements IServiceFailureType, ITranslatedException {

    /**
     * Null unless a caller assigns it; when set, its entries fill named placeholders in the
     * translated text.
     */
    public ArrayList<AdditionalErrorInfo> additionalErrorInfos;
    /**
     * Defaults to true, so any constructor that doesn't take isCritical yields a temporary
     * failure.
     */
    private boolean recoverable = true;
    private int errorCode;

    public RestfulSimpexException() {
    }

    public RestfulSimpexException(String message, Throwable throwable, boolean isCritical, int errorCode) {
        super(message, throwable);
        this.recoverable = isCritical;
        this.errorCode = errorCode;
    }

    public RestfulSimpexException(String message, Throwable throwable, int errorCode) {
        super(message, throwable);
        this.errorCode = errorCode;
    }

    public RestfulSimpexException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public RestfulSimpexException(String message, int errorCode, boolean isCritical) {
        super(message);
        this.errorCode = errorCode;
        this.recoverable = isCritical;
    }

    /**
     * Builds the message from the code, e.g. 10001 gives "Restful-Exception with ErrorCode 10001".
     */
    public RestfulSimpexException(int errorCode) {
        super("Restful-Exception with ErrorCode " + errorCode);
        this.errorCode = errorCode;
    }

    public RestfulSimpexException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    @Override
    public boolean isTemporaryFailure() {
        return recoverable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getTranslatedMessage(ContextWrapper contextWrapper) {
        // When the code has no translation, getMessage() is returned as is, which may be null.
        return RestfulSimpexExceptionTranslator.getErrorMsg(contextWrapper, errorCode, getMessage(), additionalErrorInfos);
    }
}
