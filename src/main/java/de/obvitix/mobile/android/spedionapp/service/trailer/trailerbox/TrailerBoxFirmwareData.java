/*
 * Holds a firmware date plus hardware type and firmware series, each boxed so that an unset value
 * stays null. The date travels as a "day.month.year" string through getDateString and
 * setDateString, which use the same layout.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import java.util.HashMap;

public class TrailerBoxFirmwareData extends AbstractTrailerBoxData {

    private static final long serialVersionUID = -3526530924855925035L;
    private Integer year;
    private Integer month;
    private Integer day;
    private Integer hardwareType;
    private Integer firmwareSeries;

    /**
     * Firmware data adds no entries to the event engine values.
     */
    @Override
    protected void addImportantValuesForEventEngine(HashMap<String, String> importantValues) {
    }

    public TrailerBoxFirmwareData() {
    }

    public TrailerBoxFirmwareData(int year, int month, int day, int hardwareType, int firmwareSeries) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hardwareType = hardwareType;
        this.firmwareSeries = firmwareSeries;
    }

    public Integer getDay() {
        return day;
    }

    public String getDateString() {
        return getDay() + "." + getMonth() + "." + getYear();
    }

    public Integer getFirmwareSeries() {
        return firmwareSeries;
    }

    public Integer getHardwareType() {
        return hardwareType;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getYear() {
        return year;
    }

    @Override
    public boolean hasData() {
        // Only the year decides, so a record with hardware type and series but no year reports no
        // data.
        return getYear() != null;
    }

    public void setDateString(String dateString) {
        if (dateString != null) {
            // The dot is escaped because split takes a regular expression, where a plain "."
            // matches any character. Null input leaves the fields untouched. Anything other than
            // three parts throws IllegalStateException, and non-numeric parts throw
            // NumberFormatException from parseInt.
            String[] split = dateString.split("\\.");

            if (split.length != 3) {
                throw new IllegalStateException("Wrong format: " + dateString);
            }
            this.day = Integer.parseInt(split[0]);
            this.month = Integer.parseInt(split[1]);
            this.year = Integer.parseInt(split[2]);
        }
    }

}
