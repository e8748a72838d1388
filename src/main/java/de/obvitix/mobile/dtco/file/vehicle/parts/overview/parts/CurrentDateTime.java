/*
 * Reuses the date decoding of DateData and only supplies the current-date-time record type.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.parts.DateData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

public class CurrentDateTime extends DateData {

	@Override
	public int getRecordType() {
		return RecordType.CurrentDateTime;
	}
}
