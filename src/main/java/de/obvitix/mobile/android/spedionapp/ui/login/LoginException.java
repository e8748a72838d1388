/*
 * Login failure that travels as an ILoginResult. It can keep the RestfulSimpexException that
 * caused it and that exception's numeric error code.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;

public class LoginException extends Exception implements ILoginResult {
    private static final long serialVersionUID = -834730056279702600L;
    private Exception triggeringException;

    /**
     * -1 marks that no error code was given; the message-only constructor keeps it.
     */
    private int restfulSimpexErrorCode = -1;

    public LoginException(String message) {
        super(message);

    }

    /**
     * Takes the error code from e, so e must not be null.
     */
    public LoginException(String message, RestfulSimpexException e) {
        super(message);
        setTriggeringException(e);
        setRestfulSimpexErrorCode(e.getErrorCode());
    }

    public LoginException(String message, int restfulSimpexErrorCode) {
        super(message);
        setRestfulSimpexErrorCode(restfulSimpexErrorCode);
    }

    public int getRestfulSimpexErrorCode() {
        return restfulSimpexErrorCode;
    }

    public Exception getTriggeringException() {
        return triggeringException;
    }

    public void setRestfulSimpexErrorCode(int restfulSimpexErrorCode) {
        this.restfulSimpexErrorCode = restfulSimpexErrorCode;
    }

    public void setTriggeringException(Exception triggeringException) {
        this.triggeringException = triggeringException;
    }
}
