/*
 * Holds the five IDriverDtcoFile values as plain properties, so they can be kept or serialized
 * without the parsed card data. The values are either set one by one after the no-argument
 * constructor or copied from a decoded DriverDtcoFile.
 */
package de.obvitix.mobile.dtco.file.driver;

import java.util.Date;

public class DriverDtcoFileInfo implements IDriverDtcoFile {

	private static final long serialVersionUID = -7772844342115430365L;

	private String cardNumber;

	private Date downloadDate;

	private String driverFirstName;

	private String driverLastName;

	private String fileName;

	/**
	 * Leaves every field null until the setters are called.
	 */
	public DriverDtcoFileInfo() {
	}

	/**
	 * Calls each getter of the source once, at construction. The source's identification block
	 * must already be decoded, or these calls throw. Later changes to the source are not followed.
	 */
	public DriverDtcoFileInfo(final DriverDtcoFile dtcoFile) {
		setFileName(dtcoFile.getFileName());
		setCardNumber(dtcoFile.getCardNumber());
		setDownloadDate(dtcoFile.getDownloadDate());
		setDriverFirstName(dtcoFile.getDriverFirstName());
		setDriverLastName(dtcoFile.getDriverLastName());
	}

	@Override
	public String getCardNumber() {
		return cardNumber;
	}

	@Override
	public Date getDownloadDate() {
		return downloadDate;
	}

	@Override
	public String getDriverFirstName() {
		return driverFirstName;
	}

	@Override
	public String getDriverLastName() {
		return driverLastName;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	public void setCardNumber(final String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setDownloadDate(final Date downloadDate) {
		this.downloadDate = downloadDate;
	}

	public void setDriverFirstName(final String driverFirstName) {
		this.driverFirstName = driverFirstName;
	}

	public void setDriverLastName(final String driverLastName) {
		this.driverLastName = driverLastName;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

}
