/*
 * Gives access to the current position as an ILocation.
 */
package de.obvitix.mobile.fms.model;

public interface IGps
{
	ILocation getCurrentLocation();
}
