/*
 * Decodes one daily work period place entry without any GNSS part: entry time, entry type,
 * country, region and odometer, read in that order from the shared DecodeData. PlaceRecordGen2 and
 * PlaceAuthRecord repeat this sequence and add a GNSS record after the odometer.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.NationNumeric;
import de.obvitix.mobile.dtco.file.parts.RegionNumeric;

import java.util.Date;

public class PlaceRecord
        extends
            AbstractDtcoData
{

    public Date                     EntryTime;

    public EntryTypeDailyWorkPeriod EntryTypeDailyWorkPeriod;

    public NationNumeric            DailyWorkPeriodCountry;

    public RegionNumeric            DailyWorkPeriodRegion;

    public int                      VehicleOdometerValue;

    @Override
    public void decode(DecodeData data)
    {
        this.EntryTime = this.getDate(data);

        this.EntryTypeDailyWorkPeriod = new EntryTypeDailyWorkPeriod();
        this.EntryTypeDailyWorkPeriod.decode(data);

        this.DailyWorkPeriodCountry = new NationNumeric();
        this.DailyWorkPeriodCountry.decode(data);

        this.DailyWorkPeriodRegion = new RegionNumeric();
        this.DailyWorkPeriodRegion.decode(data);

        // This is the last step, so the next entry in the stream begins right after this odometer
        // value.
        this.VehicleOdometerValue = this.getInt(data, 3);
    }

}
