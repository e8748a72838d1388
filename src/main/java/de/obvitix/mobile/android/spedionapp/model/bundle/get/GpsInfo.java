/*
 * Serializable snapshot of the GPS status: an enabled flag, a fix flag, the update interval, the
 * last location and the satellite count, all held in public fields that callers set directly.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;

import java.io.Serializable;

public class GpsInfo implements Serializable
{
    private static final long serialVersionUID = -153816384339209416L;
    
    public boolean enabled;
    
    public boolean gpsHasFix;
    
    public long updateIntervall;
    
    public SerializableLocation location;
    
    public int nrOfSatellites; // 0, wenn nicht gesetzt
}
