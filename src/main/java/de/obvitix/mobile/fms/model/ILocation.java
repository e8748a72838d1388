/*
 * Holds a single point as primitive longitude and latitude values.
 */
package de.obvitix.mobile.fms.model;

public interface ILocation
{
	double getLongitude();

	double getLatitude();
}
