/*
 * Models a one-off complete vehicle data download over a given date range. It takes all its
 * parameters, file handling and validity rules from VehicleRemoteDownloadTask.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.ISingletonRemoteDownloadTask;

import java.util.Date;

public class SingletonVehicleRemoteDownloadTask extends VehicleRemoteDownloadTask implements
		ISingletonRemoteDownloadTask 
{
	private static final long serialVersionUID = 2850137082341793190L;

	public SingletonVehicleRemoteDownloadTask(Date scheduledTime,
			Date startDateOfFile, Date endDateOfFile, boolean sendFile) {
		super(scheduledTime, startDateOfFile, endDateOfFile, sendFile);
	}
}
