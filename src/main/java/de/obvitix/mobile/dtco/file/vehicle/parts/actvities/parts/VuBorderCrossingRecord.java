/*
 * Decodes one border crossing: the card number and generation in the driver slot and in the other
 * slot, the country left, the country entered, an authenticated GNSS position and the odometer
 * value, in that read order. It reports RecordType.VuBorderCrossingRecord and is the element type
 * of the Gen2v2 border crossing array.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.GNSSPlaceAuthRecord;
import de.obvitix.mobile.dtco.file.parts.NationNumeric;
import de.obvitix.mobile.dtco.file.parts.RecordType;

public class VuBorderCrossingRecord
		extends
		AbstractDtcoDataWithRecordType
{

	public FullCardNumberAndGeneration	CardNumberAndGenDriverSlot;

	public FullCardNumberAndGeneration	CardNumberAndGenCorriverSlot;

	public NationNumeric				CountryLeft;

	public NationNumeric				CountryEntered;

	public int							VehicleOdometerValue;

	public GNSSPlaceAuthRecord		GnssPlaceAuthRecord;

	@Override
	public void decode( DecodeData data )
	{
		this.CardNumberAndGenDriverSlot = new FullCardNumberAndGeneration();
		this.CardNumberAndGenDriverSlot.decode(data);
		
		this.CardNumberAndGenCorriverSlot = new FullCardNumberAndGeneration();
		this.CardNumberAndGenCorriverSlot.decode(data);

		this.CountryLeft = new NationNumeric();
		this.CountryLeft.decode(data);

		this.CountryEntered = new NationNumeric();
		this.CountryEntered.decode(data);

		// The GNSS record is read before the odometer, the reverse of the field declarations; only
		// this decode order has to match the data.
		this.GnssPlaceAuthRecord = new GNSSPlaceAuthRecord();
		this.GnssPlaceAuthRecord.decode(data);

		// The odometer is decoded by getInt with width 3 and is the last field of the record.
		this.VehicleOdometerValue = this.getInt(data, 3);

	}

	@Override
	public int getRecordType()
	{
		return RecordType.VuBorderCrossingRecord;
	}

}
