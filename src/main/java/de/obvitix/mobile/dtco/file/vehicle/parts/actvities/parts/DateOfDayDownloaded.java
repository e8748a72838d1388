package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.parts.DateData;

public class DateOfDayDownloaded
		extends
		DateData
{
	@Override
	public int getRecordType()
	{
		return 6;
	}
}
