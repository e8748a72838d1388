/*
 * Declares one callback, onLocationChange, that receives each new SerializableLocation.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps;

public interface ILocationListener
{
	void onLocationChange(SerializableLocation location);
}
