package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;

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
		return 5;
	}

}
