/*
 * Decodes a GNSS position that carries an authentication status. It reads a timestamp, a one-byte
 * accuracy, latitude and longitude of three bytes each, then a one-byte status, in that order.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

public class GNSSPlaceAuthRecord extends AbstractDtcoData {

	/*
	TimeStamp    TimeReal
	GNSSAccuracy    GNSSAccuracy
	GeoCoordinates    GeoCoordinates
	AuthenticationStatus    GNSSAuthenticationStatus
    */

	
	public Date TimeStamp;
	public GNSSAccuracy GNSSAccuracy;
	public GeoCoordinates GeoCoordinates;
	public int AuthenticationStatus;

	@Override
	public void decode(DecodeData raw) {
		TimeStamp=getDate(raw);
		GNSSAccuracy = new GNSSAccuracy();
		GNSSAccuracy.decode(raw);
		GeoCoordinates = new GeoCoordinates();
		GeoCoordinates.decode(raw);
		// The authentication status is kept as a plain int, not a nested part, and is the last
		// byte of the record.
		AuthenticationStatus = getInt(raw, 1);
	}
	
}
