/*
 * A timestamped driver input of one DriveAndRestDriverInputType, tied to a driver DIN string.
 */
package de.obvitix.mobile.dtco.model.driverInput;

import java.util.Date;

public interface IDriveAndRestDriverInput {

	public Date getTimestamp();
	
	public DriveAndRestDriverInputType getInputType();
	
	public String getDriverDin();

}
