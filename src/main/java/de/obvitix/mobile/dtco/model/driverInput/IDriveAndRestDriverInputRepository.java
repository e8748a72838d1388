/*
 * Looks up stored driver inputs by driver DIN, input type and a from/until time range.
 */
package de.obvitix.mobile.dtco.model.driverInput;

import java.util.Date;
import java.util.List;

public interface IDriveAndRestDriverInputRepository {

	public List<IDriveAndRestDriverInput> getDriverInputsForDriver(String driverDin, DriveAndRestDriverInputType type, Date from, Date until);
	
}
