/*
 * Wraps the single integer, read by getInt with width 1, that types a daily work period place
 * entry.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class EntryTypeDailyWorkPeriod
		extends
		AbstractDtcoData
{

	public int									Value;

	@Override
	public void decode( DecodeData data )
	{
		this.Value = this.getInt(data, 1);
	}

}
