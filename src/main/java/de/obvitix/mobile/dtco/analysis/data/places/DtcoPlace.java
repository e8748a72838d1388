/*
 * Holds one card place entry as XML attributes: entry time, entry type and an optional country
 * code. The no-argument constructor is there for deserialization.
 */
package de.obvitix.mobile.dtco.analysis.data.places;

import de.obvitix.mobile.base.utils.datetime.UTCDate;
import de.obvitix.mobile.dtco.file.driver.parts.sub.PlaceRecordDriverCardData;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "dtcoPlace", strict = false)
public class DtcoPlace implements Serializable {

	private static final long serialVersionUID = 3842508897343291229L;

	@Attribute
	public UTCDate time;

	@Attribute
	public int entryType;

	/**
	 * Optional because getCountryCode may yield null. DriverCardPlacesList drops such places
	 * anyway.
	 */
	@Attribute(required = false)
	public String country;

	public DtcoPlace() {

	}

	public DtcoPlace(PlaceRecordDriverCardData pr) {
		// Builds a new Date from the epoch millis, so the record's own time object is not shared.
		time = new UTCDate(new Date(pr.entryTime.getTime()));
		entryType = pr.entryTypeDailyWorkPeriod;
		country = pr.getCountryCode();
	}

}
