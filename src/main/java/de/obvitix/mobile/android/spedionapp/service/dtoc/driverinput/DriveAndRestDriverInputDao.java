/*
 * Storage contract for driver inputs: query by driver, type and optional date range, insert one,
 * and delete all entries up to a cutoff date.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput;

import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;

import java.util.Date;
import java.util.List;

public interface DriveAndRestDriverInputDao {
    List<DriveAndRestDriverInputDatabaseEntity> getDriverInputs(String driverDin, DriveAndRestDriverInputType inputType, Date startDate, Date endDate);

    void saveDriverInput(DriveAndRestDriverInputDatabaseEntity entity);

    void deleteOldEntries(Date endDate);
}
