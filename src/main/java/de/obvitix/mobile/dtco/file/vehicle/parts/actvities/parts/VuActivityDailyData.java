/*
 * List of ActivityChangeInfo entries decoded by AbstractListDtcoData, which gets 2 from
 * getSizeOfNrOfRecords.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.ActivityChangeInfo;
import de.obvitix.mobile.dtco.file.parts.AbstractListDtcoData;

public class VuActivityDailyData
		extends
		AbstractListDtcoData<ActivityChangeInfo>
{

	public VuActivityDailyData()
	{
		super( ActivityChangeInfo.class );
	}

	@Override
	public int getSizeOfNrOfRecords()
	{
		return 2;
	}

}
