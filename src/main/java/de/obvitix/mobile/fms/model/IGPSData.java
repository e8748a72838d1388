/*
 * Describes one GPS fix with time, accuracy, position, altitude and speed; implementations must be
 * serializable.
 */
package de.obvitix.mobile.fms.model;

import java.io.Serializable;
import java.util.Date;

public interface IGPSData extends Serializable
{

    Date getTime();
    float getAccuracy();
    double getLongitude();
    double getLatitude();
    double getAltitude();
    double getSpeed();
}
