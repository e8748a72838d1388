package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

/**
 * DTCO session successfully established
 */
public class SessionOkDtcoStateEvent implements IDtcoStateEvent {

    /**
     * Serial ID
     */
    private static final long serialVersionUID = 4321156532003433760L;
}
