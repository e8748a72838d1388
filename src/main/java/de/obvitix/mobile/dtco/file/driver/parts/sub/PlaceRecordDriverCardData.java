/*
 * Decodes one place record from a driver card, reading in fixed order an entry time, an entry type
 * byte, a nested country decoder, a region byte and a three-byte odometer value. getCountryCode
 * exposes the decoded country's code.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.NationNumeric;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class PlaceRecordDriverCardData extends AbstractDtcoData {
    @Element
    public Date entryTime;
    @Element
    public byte entryTypeDailyWorkPeriod;
    @Element
    public NationNumeric dailyWorkPeriodCountry;
    @Element
    public byte dailyWorkPeriodRegion;
    @Element
    public int vehicleOdometerValue;

    @Override
    public void decode(DecodeData data) {
        entryTime = getDate(data);
        entryTypeDailyWorkPeriod = getByte(data);
        dailyWorkPeriodCountry = new NationNumeric();
        dailyWorkPeriodCountry.decode(data);
        dailyWorkPeriodRegion = getByte(data);
        vehicleOdometerValue = getInt(data, 3);
    }

    /**
     * Delegates to the decoded country, so it throws NullPointerException if called before decode,
     * because dailyWorkPeriodCountry is only assigned there.
     */
    public String getCountryCode() {
        return dailyWorkPeriodCountry.getCountryCode();
    }
}
