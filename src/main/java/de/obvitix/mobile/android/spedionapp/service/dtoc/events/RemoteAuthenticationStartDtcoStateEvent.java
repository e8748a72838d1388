package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

/**
 * DTCO remote authentication start event
 */
public class RemoteAuthenticationStartDtcoStateEvent implements IDtcoStateEvent {

    /**
     * Serial ID
     */
    private static final long serialVersionUID = -9022510035766453292L;

}
