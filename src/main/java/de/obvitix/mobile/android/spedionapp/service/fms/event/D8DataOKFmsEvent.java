/*
 * Marker event with no data, published when isConnectedToDTCOViaD8 returns true.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

public class D8DataOKFmsEvent implements IFmsEvent { }
