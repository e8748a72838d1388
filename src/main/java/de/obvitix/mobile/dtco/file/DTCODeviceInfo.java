/*
 * Carries a tachograph's manufacturer and part number in public fields, can be created empty, and
 * lists both values in toString.
 */
package de.obvitix.mobile.dtco.file;

import java.io.Serializable;

/**
 * Enthält die Infos betr. Hersteller und Teilenummer des DTCO-Tachographen.
 */
public class DTCODeviceInfo implements Serializable
{

	private static final long serialVersionUID = 7872615003938424767L;
	public String manufacturer, partNumber;

	public DTCODeviceInfo()
	{

	}

	public DTCODeviceInfo(String manufacturer, String partNumber)
	{
		this.manufacturer = manufacturer;
		this.partNumber = partNumber;
	}

	@Override
	public String toString()
	{
		return "DTCODeviceInfo(manufacturer=" + manufacturer + "; partNumber=" + partNumber + ")";
	}

}
