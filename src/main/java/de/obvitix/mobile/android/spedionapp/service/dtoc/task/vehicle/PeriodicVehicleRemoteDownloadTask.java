/*
 * Models a repeating vehicle data download whose file covers a fixed-length window ending at the
 * scheduled time. The constructor derives the start date as scheduledTime minus durationToDownload
 * and logs both the duration and that start. getNextTask moves the schedule by one period and
 * rebuilds the window from the same duration, keeping the id and send flag. clear does nothing
 * here.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IPeriodicRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;

import java.util.Date;

public class PeriodicVehicleRemoteDownloadTask extends VehicleRemoteDownloadTask implements IPeriodicRemoteDownloadTask
{
	private static final long serialVersionUID = 1224660364093215160L;
	
	private final Duration periodLength;
	private final int id;
	private final Duration durationToDownload;
	
	public PeriodicVehicleRemoteDownloadTask(int id, 
											 Date scheduledTime, 
											 Duration durationToDownload, 
											 Duration periodLength,
											 boolean sendFile)
	{
		// The window ends at the scheduled time and starts one duration earlier. Example:
		// scheduledTime 12:00 with a one-day duration gives a window from 12:00 the previous day
		// to 12:00.
		super(scheduledTime, DateUtilities.add(scheduledTime, -1 * durationToDownload.getDuration()), scheduledTime, sendFile);
		LogEx.v("RemoteDownloadTaskList " + " PeriodicVehicleRemoteDownloadTask " + "Duration :"  + durationToDownload.getDuration());
		LogEx.v("RemoteDownloadTaskList " + " PeriodicVehicleRemoteDownloadTask " + "StartTime :" + DateUtilities.toString(DateUtilities.add(scheduledTime, -1 * durationToDownload.getDuration())));
		this.periodLength = periodLength;
		this.id = id;
		this.durationToDownload = durationToDownload;
	}
	
	@Override
	public IPeriodicRemoteDownloadTask getNextTask(ContextWrapper contextWrapper)
	{
		// Unlike the driver card series, missed periods are not skipped. Exactly one period is
		// added, so a schedule far in the past can yield a next task that is still in the past.
		return new PeriodicVehicleRemoteDownloadTask(id, DateUtilities.add(getScheduledTimeWithoutDelay(), periodLength), durationToDownload, periodLength,
				isSendFile());
	}

	@Override
	public void clear() { }

	@Override
	public String toString()
	{
		return "PeriodicVehicleRemoteDownloadTask(" + getInfoString() + 
				";Id=" + id +
				";PeriodLength=" + periodLength + 
				";DurationToDownload=" + durationToDownload +
				")";
	}

	public Duration getDurationToDownload() { return durationToDownload; }
	
	@Override
	public int getId() { return id; }
	@Override
	public Duration getPeriodLength() { return periodLength; }
}
