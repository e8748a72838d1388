/*
 * Declares the summary values each overview decoder subclass must supply: download date, last
 * download company name and date, number plate and vehicle identification.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;

import java.util.Date;

public abstract class AbstractOverviewVehicleDtcoData extends AbstractDtcoData {

    public abstract Date getDownloadDate();

    public abstract String getLastDownloadCompanyName();

    public abstract Date getLastDownloadDate();

    public abstract String getNumberPlate();

    public abstract String getVehicleIdentification();

}
