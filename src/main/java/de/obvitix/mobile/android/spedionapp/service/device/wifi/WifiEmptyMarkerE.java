/*
 * Declares an abstract class that has no fields, constructors or methods.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi;

public abstract class WifiEmptyMarkerE {
}
