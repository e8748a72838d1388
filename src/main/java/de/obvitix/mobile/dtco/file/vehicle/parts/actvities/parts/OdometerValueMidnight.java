/*
 * Holds the vehicle odometer value at midnight, read by getInt with width 3, and reports
 * RecordType.OdometerValueMidnight. It serves as the element type of the midnight odometer record
 * arrays.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

public class OdometerValueMidnight
		extends
		AbstractDtcoDataWithRecordType
{

	public int	OdometerValue;

	@Override
	public void decode( DecodeData data )
	{
		this.OdometerValue = this.getInt(data, 3);
	}

	@Override
	public int getRecordType()
	{
		return RecordType.OdometerValueMidnight;
	}

}
