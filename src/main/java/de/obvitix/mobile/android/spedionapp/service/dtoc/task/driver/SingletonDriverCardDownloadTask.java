/*
 * Models a one-off driver card download that can be tied to one card. When requiredDriverDIN is
 * set, isSendAllowed permits sending a downloaded DriverDtcoFile only if its card number matches,
 * and it logs every such decision to a DTCO log file. Matching compares only the first 14
 * characters of both numbers. A null or shorter number never matches. The field is an optional
 * attribute for Simple XML serialization, so older data without it loads as null.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task.driver;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.ISingletonRemoteDownloadTask;
import de.obvitix.mobile.dtco.file.IDtcoFile;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

import java.util.Date;

import org.simpleframework.xml.Attribute;

public class SingletonDriverCardDownloadTask extends DriverCardRemoteDownloadTask implements ISingletonRemoteDownloadTask 
{
	public SingletonDriverCardDownloadTask(Date scheduledTime, DtcoDriverSlot driverSlot, boolean sendFile, String requiredDriverDIN)
	{
		super(scheduledTime, driverSlot, sendFile);
		this.requiredDriverDIN = requiredDriverDIN;
	}
	
	private static final long serialVersionUID = -7863524031501805808L;
	
	@Attribute(name = "requiredDriverDIN", required = false)
	public String requiredDriverDIN; // if set, this driver card number must match the files number if to be send successfully
	
	private static String getDriverCardUniqueDriverDigits(String din)
	{
		// Example: two 16-character numbers that differ only in their last two characters count as
		// equal, while a 13-character number yields null and matches nothing.
		return (din == null || din.length() < 14) ? null : din.substring(0, 14);
	}
	
	public static boolean isDriverCardNumberEqual(String din1, String din2)
	{
		String sDIN1 = getDriverCardUniqueDriverDigits(din1);
		String sDIN2 = getDriverCardUniqueDriverDigits(din2);
		return sDIN1 != null && sDIN2 != null && sDIN1.equals(sDIN2);
	}
	
	@Override
	public boolean isSendAllowed(IDtcoFile dtcoFile)
	{
		boolean sendAllowed = true;
		// Without a required number, or for a file that is not a DriverDtcoFile, sending stays
		// allowed and nothing is logged.
		if (requiredDriverDIN != null && dtcoFile instanceof DriverDtcoFile)
		{
			DriverDtcoFile driverDtcoFile = (DriverDtcoFile) dtcoFile;
			sendAllowed = driverDtcoFile.getCardNumber() != null && isDriverCardNumberEqual(driverDtcoFile.getCardNumber(), this.requiredDriverDIN);
			writeLogEntry("SingletonDriverCardDownloadTask - isSendAllowed - " + sendAllowed + " - requiredDriverDIN=" + this.requiredDriverDIN + " fileDIN=" + driverDtcoFile.getCardNumber());
		}
		return sendAllowed;
	}

	@Override
	public String toString()
	{
		return "SingletonDriverCardDownloadTask(" + getInfoString() + 
				";Slot=" + getDriverSlot() + 
				";RequiredDriverDIN=" + requiredDriverDIN +
				")";
	}
	
	public void writeLogEntry(String theLogLine) {
		LogFileWriter.write(theLogLine, "/DTCO/", "RemoteDLLogfile.txt");
	}
}
