/*
 * Lists the kinds of data the app handles. getInfoOnly hands out one shared list holding just
 * INFO, built once in an anonymous ArrayList initializer.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import java.util.ArrayList;
import java.util.List;

public enum DataType
{
	INCOMINGTEXTMSG,
	OUTGOINGTEXTMSG,
	TOUR,
	INFO,
	COMMAND,
	LOCATION,
	DTCO,
	FMSEVENT,
	FMS_RAW_DATA,
	NOTIFICATION,
	TASK,
	ATTACHMENT_DOWNLOAD,
	BLE_DATA,
	TRAILER,
	ECO,
	TIRE,
	TRAILER_TEMPERATURE;
	
	private static final List<DataType> infos = new ArrayList<DataType>() {
		
		private static final long serialVersionUID = -7449296198384984528L;
		{
			add(INFO);
		  }
		};

	
	public static List<DataType> getInfoOnly()
	{	
		return infos;
	}
}
