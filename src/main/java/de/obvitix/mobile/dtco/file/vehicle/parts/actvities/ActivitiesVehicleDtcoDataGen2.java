/*
 * Decodes the second-generation activities block as a run of typed record arrays rather than fixed
 * fields. init builds one RecordArray per record kind, keeps it in a typed field for direct access
 * and appends it to allRecords. decode then calls init and lets each array read from the shared
 * DecodeData in list order. The list order is therefore the order in which the data must appear:
 * downloaded day date, midnight odometer, card insertion records, activity changes, daily work
 * period places, GNSS records, specific conditions and signature.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.ActivityChangeInfo;
import de.obvitix.mobile.dtco.file.parts.RecordArray;
import de.obvitix.mobile.dtco.file.parts.Signature;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts.DateOfDayDownloaded;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts.OdometerValueMidnight;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts.SpecificConditionRecord;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts.VuCardIWRecordGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts.VuGNSSCDRecord;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts.VuPlaceDailyWorkPeriodRecordGen2;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class ActivitiesVehicleDtcoDataGen2
		extends
		AbstractActivitiesVehicleDtcoData
{

	/**
	 * Block identifier for this layout, the bytes 0x76 then 0x22.
	 */
	public static VehiclePartIdentifier								Activities_IDENTIFICATION	= new VehiclePartIdentifier(
																										new byte[]
																										{ 0x76, 0x22 });

	/**
	 * Ordered list that drives decode; its element order is the read order, so a new record kind
	 * must be added by init at the position its data takes.
	 */
	public ArrayList<RecordArray>									allRecords					= new ArrayList<RecordArray>();

	public RecordArray<DateOfDayDownloaded>							DateOfDayDownloadedRecordArray;
	public RecordArray<OdometerValueMidnight>						OdometerValueMidnightRecordArray;
	public RecordArray<VuCardIWRecordGen2>							VuCardIWRecordArray;
	public RecordArray<ActivityChangeInfo>							VuActivityDailyRecordArray;
	public RecordArray<VuPlaceDailyWorkPeriodRecordGen2>			VuPlaceDailyWorkPeriodRecordArray;
	public RecordArray<VuGNSSCDRecord>								VuGNSSCDRecordArray;
	public RecordArray<SpecificConditionRecord>						VuSpecificConditionRecordArray;
	public RecordArray<Signature>									SignatureRecordArray;

	private void init()
	{

		this.DateOfDayDownloadedRecordArray = new RecordArray<DateOfDayDownloaded>(DateOfDayDownloaded.class);
		this.allRecords.add(this.DateOfDayDownloadedRecordArray);

		this.OdometerValueMidnightRecordArray = new RecordArray<OdometerValueMidnight>(OdometerValueMidnight.class);
		this.allRecords.add(this.OdometerValueMidnightRecordArray);

		this.VuCardIWRecordArray = new RecordArray<VuCardIWRecordGen2>(VuCardIWRecordGen2.class);
		this.allRecords.add(this.VuCardIWRecordArray);

		this.VuActivityDailyRecordArray = new RecordArray<ActivityChangeInfo>(ActivityChangeInfo.class);
		this.allRecords.add(this.VuActivityDailyRecordArray);

		this.VuPlaceDailyWorkPeriodRecordArray = new RecordArray<VuPlaceDailyWorkPeriodRecordGen2>(
																									VuPlaceDailyWorkPeriodRecordGen2.class);
		this.allRecords.add(this.VuPlaceDailyWorkPeriodRecordArray);

		// This is the only array here given extra constructor arguments (false, true); every other
		// array uses the one-argument form.
		this.VuGNSSCDRecordArray = new RecordArray<VuGNSSCDRecord>(
				VuGNSSCDRecord.class,
				false,
				true);
		this.allRecords.add(this.VuGNSSCDRecordArray);

		this.VuSpecificConditionRecordArray = new RecordArray<SpecificConditionRecord>(SpecificConditionRecord.class);
		this.allRecords.add(this.VuSpecificConditionRecordArray);

		this.SignatureRecordArray = new RecordArray<Signature>(Signature.class);
		this.allRecords.add(this.SignatureRecordArray);

	}

	@Override
	public void decode( DecodeData data )
	{

		// init must run first, because the typed fields are null and allRecords is empty until it
		// does, so the loop below would read nothing.
		this.init();

		// Each array consumes its part of data before the next one starts.
		for (RecordArray ra : this.allRecords)
			ra.decode(data);

	}

}
