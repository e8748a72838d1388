/*
 * Extends the decode and XML contract with access to the raw bytes, the file name and the download
 * date.
 */
package de.obvitix.mobile.dtco.file;

import java.io.Serializable;
import java.util.Date;

public interface IDtcoFile extends IDtcoData, Serializable
{

	public byte[] getRaw();
	public String getFileName();
	public Date getDownloadDate();
}
