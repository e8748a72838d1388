/*
 * Behaves like its parent in window, parameters, file handling and validity. It only changes the
 * reported download type, to complete vehicle data with detailed speed.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle;

import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDownloadType;

import java.util.Date;

public class VehicleRemoteDownloadWithDetailedSpeedTask extends VehicleRemoteDownloadTask 
{
	public VehicleRemoteDownloadWithDetailedSpeedTask(Date scheduledTime,
			Date startDateOfFile, Date endDateOfFile, boolean sendFile) {
		super(scheduledTime, startDateOfFile, endDateOfFile, sendFile);
	}
	private static final long serialVersionUID = 277014620419933429L;
	
	@Override
	public int getDownloadType() { return DtcoDownloadType.DownloadCompleteVehicleDataWithDetailedSpeed; }
}
