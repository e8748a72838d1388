/*
 * Decodes one downloaded day of vehicle-unit activities from a DecodeData stream in a fixed order:
 * the day date, the midnight odometer, card insertion and withdrawal records, activity changes,
 * daily work period places, specific conditions and finally a signature. Each nested part is built
 * fresh and decoded from the same DecodeData, so each one continues reading where the previous one
 * stopped.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Signature;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts.VuActivityDailyData;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts.VuCardIWData;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts.VuPlaceDailyWorkPeriodData;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts.VuSpecificConditionData;

import java.util.Date;

public class ActivitiesVehicleDtcoData
		extends
		AbstractActivitiesVehicleDtcoData
{

	/**
	 * Block identifier for this activities layout, the bytes 0x76 then 0x02.
	 */
	public static VehiclePartIdentifier	Activities_IDENTIFICATION	= new VehiclePartIdentifier(
																			new byte[]
																			{ 0x76, 0x02 });

	public Date							DownloadedDayDate;

	public int							OdometerValueMidnight;

	public VuCardIWData					VuCardIWData;

	public VuActivityDailyData			VuActivityDailyData;

	public VuPlaceDailyWorkPeriodData	VuPlaceDailyWorkPeriodData;

	public VuSpecificConditionData		VuSpecificConditionData;

	public Signature					Signature;

	@Override
	public void decode( DecodeData data )
	{
		// The reading order is the byte order of the block, so moving or dropping any step shifts
		// every later field.
		this.DownloadedDayDate = getDate( data );
		// The midnight odometer is decoded by getInt with width 3.
		this.OdometerValueMidnight = getInt( data , 3 );

		this.VuCardIWData = new VuCardIWData();
		this.VuCardIWData.decode( data );

		this.VuActivityDailyData = new VuActivityDailyData();
		this.VuActivityDailyData.decode( data );

		this.VuPlaceDailyWorkPeriodData = new VuPlaceDailyWorkPeriodData();
		this.VuPlaceDailyWorkPeriodData.decode( data );

		this.VuSpecificConditionData = new VuSpecificConditionData();
		this.VuSpecificConditionData.decode( data );

		this.Signature = new Signature();
		this.Signature.decode( data );

	}

}
