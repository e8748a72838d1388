package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

/**
 * DTCO session failure event carrying an error message
 */
public class SessionFailureDtcoStateEvent implements IDtcoStateEvent {

    /**
     * Serial ID
     */
    private static final long serialVersionUID = 4321156532003433760L;

    /**
     * Fixed at construction with no setter. It is stored as given, so it may be null.
     */
    private final String errorMessage;

    public SessionFailureDtcoStateEvent(String errorMessage) {

        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
