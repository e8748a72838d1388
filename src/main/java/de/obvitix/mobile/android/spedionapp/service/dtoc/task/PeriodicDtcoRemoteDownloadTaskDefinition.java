package de.obvitix.mobile.android.spedionapp.service.dtoc.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadTaskType;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.driver.PeriodicDriverCardRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.PeriodicVehicleRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.PeriodicVehicleRemoteDownloadWithDetailedSpeedTask;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDownloadType;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Definition of a periodic DTCO Download Task.
 */
@Root(name = "peridodic_remote_download_task", strict = false)
public class PeriodicDtcoRemoteDownloadTaskDefinition implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Id of this stored download task.
	 */
	@Attribute(name = "id")
	public int id;

	/**
	 * Length of the period in that the task should be repeated, including it's scheduled first
	 * execution
	 */
	@Attribute(name = "periodLength")
	public Duration periodLength;

	/**
	 * scheduledTime <br>
	 * Base time from which the executions are planned in steps of periodLength.
	 */
	@Attribute(name = "scheduled_time")
	public Date scheduledTime;

	/**
	 * Type of command, that is issued.
	 */
	@Attribute(name = "download_type")
	public DtcoRemoteDownloadTaskType remoteDownloadTaskType;

	/**
	 * Period of data, downloaded.
	 */
	@Attribute(name = "durationToDownload", required = false)
	public Duration durationToDownload;

	/**
	 * Shall the DTCO file be send to the backend? If no value is defined, then the file
	 * shall not be sent
	 */
	@Attribute(name = "sendFile", required = false)
	public boolean sendFile = false;

	/**
	 * Both driver slots share one code, because the slot travels with the task. Other types give
	 * -1, and a null type throws a NullPointerException.
	 */
	public int getDownloadType() {
		switch (this.remoteDownloadTaskType) {
		case DownloadDriver1CardData:
		case DownloadDriver2CardData:
			return DtcoDownloadType.DownloadDriverCardDataWithVehicleOverview;
		case DownloadVehicleDTCOData:
			return DtcoDownloadType.DownloadCompleteVehicleData;
		case DownloadVehicleDTCODataWithDetailedSpeed:
			return DtcoDownloadType.DownloadCompleteVehicleDataWithDetailedSpeed;
		default:
			return -1;
		}
	}

	/**
	 * returns the latest planned scheduled time, which is before the actual time.
	 * 
	 * @return the latest planned scheduled time, which is before the actual time.
	 */
	public Date getNextScheduledTime() {
		// Example: base 08:00, period 4 h, now 17:30. The loop stops at 20:00 and 16:00 is
		// returned. If the base is still in the future, the result is one period before it. If now
		// equals a planned time exactly, the previous one is returned.
		final long currentTimestamp = DateUtilities.getActDateTime().getTime();
		long plannedTimestamp = this.scheduledTime.getTime();

		// A missing period, or one smaller than Duration(0, 1, 0), is replaced by Duration(1, 0,
		// 0) in this definition. The loop then gets a usable step, and the warning appears once
		// per instance.
		if (this.periodLength == null || periodLength.isSmallerThan(new Duration(0, 1, 0))) {
			CrashHandler.getInstance().logWarning(
					"PeriodicDtcoRemoteDownloadTaskDefinition is wrong. periodLength is too small in task " + this.id
							+ ". Config change required!");
			this.periodLength = new Duration(1, 0, 0);
		}

		final long periodMs = periodLength.getDuration();
		// The number of iterations grows with the number of periods elapsed since the base time.
		while (plannedTimestamp < currentTimestamp) {
			plannedTimestamp += periodMs;
		}
		return new Date(plannedTimestamp - periodMs);
	}

	/**
	 * Returns the configured RemoteDownloadTask or {@code null}.
	 *
	 * @param context context
	 * @return Returns the configured RemoteDownloadTask or {@code null}.
	 */
	public IPeriodicRemoteDownloadTask getRemoteDownloadTask(ContextWrapper context) {
		// Every call recalculates the start time from the current time. Unknown types give null,
		// and a null type throws a NullPointerException.
		switch (this.remoteDownloadTaskType) {
		case DownloadDriver1CardData:
			// Driver card tasks do not use durationToDownload. The vehicle tasks receive it even
			// when it is null, because it is optional in the XML.
			return new PeriodicDriverCardRemoteDownloadTask(this.id, this.getNextScheduledTime(),
					DtcoDriverSlot.Driver1, this.periodLength, this.sendFile);

		case DownloadDriver2CardData:
			return new PeriodicDriverCardRemoteDownloadTask(this.id, this.getNextScheduledTime(),
					DtcoDriverSlot.Driver2, this.periodLength, this.sendFile);

		case DownloadVehicleDTCOData:
			return new PeriodicVehicleRemoteDownloadTask(this.id, this.getNextScheduledTime(),
					this.durationToDownload, this.periodLength, this.sendFile);

		case DownloadVehicleDTCODataWithDetailedSpeed:
			return new PeriodicVehicleRemoteDownloadWithDetailedSpeedTask(this.id, this.getNextScheduledTime(),
					this.durationToDownload, this.periodLength, this.sendFile);

		default:
			return null;
		}
	}
}
