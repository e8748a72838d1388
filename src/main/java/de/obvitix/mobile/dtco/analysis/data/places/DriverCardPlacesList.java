/*
 * Builds a serializable list of places from a driver card's place records, in the order
 * getSortedPlaceRecords returns. Records older than minDate and places without a country code are
 * dropped. toString renders the list as XML through SimpleXMLSerializer.
 */
package de.obvitix.mobile.dtco.analysis.data.places;

import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.file.driver.parts.PlacesDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.PlaceRecordDriverCardData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DriverCardPlacesList implements Serializable {

	private static final long serialVersionUID = -2821354917085633352L;

	@ElementList(entry = "DtcoPlace")
	private ArrayList<DtcoPlace> places;

	public DriverCardPlacesList(PlacesDriverCardData pData, Date minDate) {
		convert(pData, minDate);
	}

	private void convert(PlacesDriverCardData pData, Date minDate) {
		// Created even when pData or its nested fields are null, so getPlaces returns an empty
		// list rather than null after construction.
		places = new ArrayList<DtcoPlace>();
		if (pData != null && pData.cardPlaceDailyWorkPeriod != null && pData.cardPlaceDailyWorkPeriod.placeRecords != null) {
			for (PlaceRecordDriverCardData pr : pData.cardPlaceDailyWorkPeriod.getSortedPlaceRecords()) {
				// A null minDate keeps every record. A record exactly at minDate is kept, because
				// the comparison is strict.
				if (minDate != null && pr.entryTime.getTime() < minDate.getTime()) {
					continue;
				}
				DtcoPlace place = new DtcoPlace(pr);
				if (place.country != null) {
					places.add(place);
				}
			}
		}
	}

	@Override
	public String toString() {
		return toXml();
	}

	public String toXml() {
		try {
			return (SimpleXMLSerializer.serializeToString(this));
		} catch (Exception e) {
			// Serialization failures come back as text in the returned string instead of
			// propagating to the caller.
			return "Exception at Serialisation" + e.getMessage();
		}
	}

	public ArrayList<DtcoPlace> getPlaces() {
		return places;
	}

	public void setPlaces(ArrayList<DtcoPlace> places) {
		this.places = places;
	}

}
