/*
 * Records one processed fuel-level reading, kept in the change generator's rolling history. It is
 * printed for logging or exported as a semicolon-separated CSV row. The fields are public and
 * filled by the constructor; nothing here checks their values.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.fuellevel;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.round.RoundHelper;

import java.util.Date;

public class FuelChangeHistoryEntry
{
    public Date fmsTimestamp;
    public double fuelLevelRaw;
    /**
     * The low-pass filtered level; the next reading's filter starts from this value.
     */
    public double fuelLevelFilterd;
    public double odometer;
    /**
     * The change of the filtered level against the previous entry. It is 0 for the seed entry
     * after a reset, and while the history is still shorter than the configured minimum.
     */
    public double filteredDiff;
    /**
     * The sum of filtered diffs over the window ending at this entry; this is what the generator
     * compares with the change threshold.
     */
    public double filteredSumDiff;
    /**
     * The raw level minus the previous raw level. It is used for event info, but neither toString
     * nor toCVSString writes it.
     */
    public double rawDiff;
    public boolean changeDetected;
    /**
     * The device time when the entry was created, as distinct from fmsTimestamp taken from the FMS
     * data.
     */
    public Date timestamp;

    public FuelChangeHistoryEntry(Date timestamp, Date fmsTimestamp, double fuelLevelRaw, double fuelLevelFilterd, double odometer, double filteredDiff,
            double filteredSumDiff, double rawDiff, boolean changeDetected)
    {
        this.timestamp = timestamp;
        this.fmsTimestamp = fmsTimestamp;
        this.fuelLevelRaw = fuelLevelRaw;
        this.fuelLevelFilterd = fuelLevelFilterd;
        this.odometer = odometer;
        this.filteredDiff = filteredDiff;
        this.filteredSumDiff = filteredSumDiff;
        this.changeDetected = changeDetected;
        this.rawDiff = rawDiff;
    }

    /**
     * A header row whose eight columns follow the order toCVSString writes. Like each data row, it
     * ends with a trailing separator and CRLF.
     */
    public static String getCVSTitleString()
    {
        return "timestamp" + ";" + "fmsTimestamp" + ";" + "fuelLevelRaw" + ";" + "fuelLevelFilterd" + ";" + "odometer" + ";" + "filteredDiff" + ";"
                + "filteredSumDiff" + ";" + "changeDetected" + ";" + "\r\n";
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("FuelChangeHistoryEntry - ");
        sb.append("timestamp=");
        sb.append(DateUtilities.toString(timestamp));
        sb.append(";");
        sb.append("fmsTime=");
        sb.append(DateUtilities.toString(fmsTimestamp));
        sb.append(";");
        sb.append("flRaw=");
        sb.append(RoundHelper.round(fuelLevelRaw, 2));
        sb.append(";");
        sb.append("flFilterd=");
        sb.append(RoundHelper.round(fuelLevelFilterd, 2));
        sb.append(";");
        sb.append("odometer=");
        sb.append(odometer);
        sb.append(";");
        sb.append("filteredDiff=");
        sb.append(RoundHelper.round(filteredDiff, 2));
        sb.append(";");
        sb.append("filteredSumDiff=");
        sb.append(RoundHelper.round(filteredSumDiff, 2));
        sb.append(";");
        sb.append("change=");
        sb.append(changeDetected);
        sb.append(";");
        return sb.toString();
    }

    public String toCVSString()
    {
        StringBuilder sb = new StringBuilder();        
        sb.append(DateUtilities.toString(timestamp));
        sb.append(";");
        sb.append(DateUtilities.toString(fmsTimestamp));
        sb.append(";");
        // Rounds to two places, then turns the decimal point into a comma; columns are split by
        // ';', so the comma adds no column. For example, 45.678 becomes 45,68.
        sb.append(("" + RoundHelper.round(fuelLevelRaw, 2)).replace(".", ","));
        sb.append(";");
        sb.append(("" + RoundHelper.round(fuelLevelFilterd, 2)).replace(".", ","));
        sb.append(";");
        // The odometer gets the comma swap but is not rounded.
        sb.append(("" + odometer).replace(".", ","));
        sb.append(";");
        sb.append(("" + RoundHelper.round(filteredDiff, 2)).replace(".", ","));
        sb.append(";");
        sb.append(("" + RoundHelper.round(filteredSumDiff, 2)).replace(".", ","));
        sb.append(";");
        sb.append(changeDetected);
        sb.append(";");
        sb.append("\r\n");
        return sb.toString();
    }

}
