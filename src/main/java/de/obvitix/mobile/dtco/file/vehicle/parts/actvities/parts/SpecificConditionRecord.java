/*
 * Decodes one specific condition entry, its entry time followed by its type code. It reports
 * RecordType.SpecificConditionRecord and is the element type of the specific condition record
 * arrays.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class SpecificConditionRecord
		extends
		AbstractDtcoDataWithRecordType
{

	private static final long	serialVersionUID	= 5987012059802930569L;

	public Date					EntryTime;

	public SpecificConditionType	SpecificConditionType;

	@Override
	public void decode( DecodeData data )
	{
		// The entry time must be read before the type, matching the order of the stream.
		this.EntryTime = this.getDate(data);

		this.SpecificConditionType = new	SpecificConditionType();
		this.SpecificConditionType.decode(data);

	}

	@Override
	public int getRecordType()
	{
		return RecordType.SpecificConditionRecord;
	}

}
