/*
 * Decodes a GNSS position without an authentication status: a timestamp, a one-byte accuracy, then
 * latitude and longitude of three bytes each. The nested parts are created new on each decode.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

public class GNSSPlaceRecord extends AbstractDtcoData {

	public Date TimeStamp;
	public GNSSAccuracy GNSSAccuracy;
	public GeoCoordinates geoCoordinates;

	@Override
	public void decode(DecodeData raw) {
		TimeStamp=getDate(raw);
		GNSSAccuracy = new GNSSAccuracy();
		GNSSAccuracy.decode(raw);
		geoCoordinates = new GeoCoordinates();
		geoCoordinates.decode(raw);
	}
	
	
	
}
