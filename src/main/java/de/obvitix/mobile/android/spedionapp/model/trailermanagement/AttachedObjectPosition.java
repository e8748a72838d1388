/*
 * Snapshot of where an attached object was seen, combining a GPS fix and FMS vehicle data into
 * short XML attributes. B is latitude, L longitude, D direction and V speed. Timestamps are stored
 * as strings made by DateUtilities.toGermanString.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "AttachedObjectPosition", strict = false)
public class AttachedObjectPosition implements Serializable {

  private static final long serialVersionUID = 3817142550265737696L;

  @Attribute(name = "B", required = false)
  Double lat;

  @Attribute(name = "L", required = false)
  Double lon;

  @Attribute(name = "D", required = false)
  Integer direction;

  @Attribute(name = "GPS_TIMESTAMP", required = false)
  String gps_timestamp;

  @Attribute(name = "GPS_ACCURACY_IN_M", required = false)
  Float gps_accuracy_in_meter;

  @Attribute(name = "GPS_ALTITUDE", required = false)
  Double altitude;

  @Attribute(name = "V", required = false)
  public Integer speed;

  @Attribute(name = "FMS_TIMESTAMP", required = false)
  public String fmsTimestamp;

  @Attribute(name = "LAST_SEEN", required = false)
  public String lastSeen;

  // not serialized to XML
  private Date invalidAfter;

  /**
   * Leaves every field null, and null optional attributes are left out of the XML.
   */
  public AttachedObjectPosition() {

  }

  public AttachedObjectPosition(SerializableLocation location, FmsData fmsData) {

    // lastSeen is always set to the current time, even when both arguments are null. GPS and FMS
    // fields stay null when their source is null.
    lastSeen = DateUtilities.toGermanString(new Date());

    if (location != null) {
      lat = location.latitude;
      lon = location.longitude;
      // The cast truncates the bearing, so for example 359.7 becomes 359.
      direction = (int) location.bearing;
      gps_timestamp = DateUtilities.toGermanString(location.timeStamp);
      gps_accuracy_in_meter = location.accuracy;
      altitude = location.altitude;
    }

    if (fmsData != null) {
      // Rounds to the nearest whole value before the cast, so for example 42.5 becomes 43.
      speed = (int) Math.round(fmsData.getVehicleSpeed());
      fmsTimestamp = DateUtilities.toGermanString(fmsData.Time_Parsing_Real_Fms_From_Adapter);
    }
  }

  /**
   * invalidAfter is not transient, so unlike in the XML it still travels with Java serialization.
   */
  public Date getInvalidAfter() {
    return invalidAfter;
  }

  public void setInvalidAfter(Date invalidAfter) {
    this.invalidAfter = invalidAfter;
  }
}
