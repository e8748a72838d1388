/*
 * Pairs a list of TrailerTemperatureInfo results with an error value and looks up one entry by
 * trailer identifier.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature;

import java.io.Serializable;
import java.util.List;

public class TrailerTemperatureInfoResponse implements Serializable {

  private static final long serialVersionUID = 6698317750486736637L;
  public List<TrailerTemperatureInfo> trailerTemperatureInfoList;
  public TrailerTemperatureError error;

  public TrailerTemperatureInfoResponse( List<TrailerTemperatureInfo> trailerTemperatureInfoList, TrailerTemperatureError error ) {
    this.trailerTemperatureInfoList = trailerTemperatureInfoList;
    this.error = error;
  }

  /**
   * Linear search that returns the first entry whose vehicle name or number plate equals
   * trailerIdentifier, or null if none matches. Both the list and trailerIdentifier must be
   * non-null, since the loop and the equals call dereference them.
   */
  public TrailerTemperatureInfo findTrailerTemperatureInfoWithTrailerIdentifier( String trailerIdentifier ) {
    for( TrailerTemperatureInfo info : this.trailerTemperatureInfoList ) {
      if( trailerIdentifier.equals( info.getVehicleName( ) )
          || ( info.getVehicleNumberPlate( ) != null && trailerIdentifier.equals( info.getVehicleNumberPlate( ) ) ) ) {
        return info;
      }
    }
    return null;
  }
}
