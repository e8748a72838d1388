package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

/**
 * DTCO long running event carrying a message for the user while waiting for the DTCO
 */
public class SessionRunningDtcoStateEvent implements IDtcoStateEvent {

    /**
     * Serial ID
     */
    private static final long serialVersionUID = -2638204485649075992L;

    /**
     * Message shown to the user while waiting. It is fixed at construction and may be null.
     */
    private final String message;

    public SessionRunningDtcoStateEvent(String message) {

        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
