package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

/**
 * DTCO authentication OK event
 */
public class RemoteAuthenticationOkDtcoStateEvent implements IDtcoStateEvent {
}
