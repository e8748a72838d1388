package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

/**
 * DTCO Failure on session establish and authentication
 */
public class RemoteAuthenticationFailureDtcoStateEvent implements IDtcoStateEvent {
}
