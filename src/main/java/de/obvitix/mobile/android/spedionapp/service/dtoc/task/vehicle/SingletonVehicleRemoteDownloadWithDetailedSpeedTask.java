/*
 * Models a one-off vehicle download over a given date range that requests detailed speed. It takes
 * all its behaviour from VehicleRemoteDownloadWithDetailedSpeedTask.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.ISingletonRemoteDownloadTask;

import java.util.Date;

public class SingletonVehicleRemoteDownloadWithDetailedSpeedTask extends VehicleRemoteDownloadWithDetailedSpeedTask implements
	ISingletonRemoteDownloadTask 
{
	private static final long serialVersionUID = 5235802974846131610L;

	public SingletonVehicleRemoteDownloadWithDetailedSpeedTask(Date scheduledTime,
			Date startDateOfFile, Date endDateOfFile, boolean sendFile) {
		super(scheduledTime, startDateOfFile, endDateOfFile, sendFile);
	}
}
