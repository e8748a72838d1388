/*
 * Marker event with no data, published when isConnectedToDTCOViaD8 returns false.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

public class D8DataFailureFmsEvent implements IFmsEvent { }
