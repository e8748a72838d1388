/*
 * Exposes a vehicle's integer ID and its PIN string, both read-only here.
 */
package de.obvitix.mobile.fms.model;

public interface IVehicle
{
	int getID();

	String getPin();
}
