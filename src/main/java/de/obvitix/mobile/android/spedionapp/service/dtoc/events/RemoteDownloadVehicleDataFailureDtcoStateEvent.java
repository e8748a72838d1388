package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

/**
 * DTCO Failure on Vehicle data remote download
 */
public class RemoteDownloadVehicleDataFailureDtcoStateEvent implements IDtcoStateEvent {
}
