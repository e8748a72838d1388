/*
 * Read-only view of a driver card file, shared by the decoded file and its summary. It is
 * Serializable so both kinds can be serialized.
 */
package de.obvitix.mobile.dtco.file.driver;

import java.io.Serializable;
import java.util.Date;

public interface IDriverDtcoFile extends Serializable {

	public String getCardNumber();

	public Date getDownloadDate();

	public String getDriverFirstName();

	public String getDriverLastName();

	public String getFileName();

}
