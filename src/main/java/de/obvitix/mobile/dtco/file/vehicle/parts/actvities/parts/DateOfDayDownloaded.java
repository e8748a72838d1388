/*
 * Date record that reports its kind as RecordType.DateOfDayDownloaded; the date decoding itself is
 * inherited from DateData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.parts.DateData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

public class DateOfDayDownloaded
		extends
		DateData
{
	@Override
	public int getRecordType()
	{
		return RecordType.DateOfDayDownloaded;
	}
}
