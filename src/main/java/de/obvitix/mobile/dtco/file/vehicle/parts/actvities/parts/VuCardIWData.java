/*
 * List of VuCardIWRecord entries decoded by AbstractListDtcoData, which gets 2 from
 * getSizeOfNrOfRecords.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractListDtcoData;

public class VuCardIWData
		extends
		AbstractListDtcoData<VuCardIWRecord>
{

	public VuCardIWData()
	{
		super( VuCardIWRecord.class );
	}

	@Override
	public int getSizeOfNrOfRecords()
	{
		return 2;
	}

}
