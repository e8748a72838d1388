/*
 * Describes a remote download through XML attributes and turns it into a runnable download task.
 * getDownloadTask picks the task class from downloadType. The choices are a driver card download
 * for slot 1 or 2, or a vehicle download, with or without detailed speed, over a time window that
 * ends at the given time. The window length comes from durationToDownload and falls back to 30
 * days. sendDownload is passed only to the two vehicle tasks.
 */
package de.obvitix.mobile.android.spedionapp.model.task.jobs;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadTaskType;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.driver.SingletonDriverCardDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.SingletonVehicleRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.SingletonVehicleRemoteDownloadWithDetailedSpeedTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Task für Remote downloads von Fahrerkarten und Fahrzeugdaten
 *
 */
@Root(strict = false)
public class RemoteDownloadTaskJob implements IAutomaticTaskJob {

	/**
	 * 30 days in milliseconds, which is 2,592,000,000. The 30L literal makes the product a long,
	 * because the result is larger than the int maximum of 2,147,483,647.
	 */
	private static final long DURATION_30_DAYS = 30L * 24 * 60 * 60 * 1000;
	private static final long serialVersionUID = 2598550604609115774L;

	/**
	 * All three attributes are optional. A missing downloadType leaves this field null, and
	 * getDownloadTask then returns null.
	 */
	@Attribute(name = "downloadType", required = false)
	private DtcoRemoteDownloadTaskType downloadType;

	@Attribute(name = "durationToDownload", required = false)
	private Duration durationToDownload;

	/**
	 * Stays true when the XML does not contain it.
	 */
	@Attribute(name = "sendDownload", required = false)
	private boolean sendDownload = true;


	public RemoteDownloadTaskJob() {
	}

	/**
	 * Diese methode erzeugt den mobilen Download task
	 */
	public IRemoteDownloadTask getDownloadTask(Date timeOfDownload, String downloadid) {
		DtcoRemoteDownloadTaskType dlType = downloadType;

		// Driver card tasks are stamped with the current time from DateUtilities, not with
		// timeOfDownload, and they use no time window.
		if (dlType == DtcoRemoteDownloadTaskType.DownloadDriver1CardData) {
			return new SingletonDriverCardDownloadTask(DateUtilities.getActDateTime(), DtcoDriverSlot.Driver1, true, downloadid);
		} else if (dlType == DtcoRemoteDownloadTaskType.DownloadDriver2CardData) {
			return new SingletonDriverCardDownloadTask(DateUtilities.getActDateTime(), DtcoDriverSlot.Driver2, true, downloadid);
		} else if (dlType == DtcoRemoteDownloadTaskType.DownloadVehicleDTCOData) {
			// The window starts at timeOfDownload minus the duration, read as milliseconds. For
			// example, timeOfDownload at 3,000,000,000 ms with no duration set gives a start of
			// 407,200,000 ms.
			long durationInMs = RemoteDownloadTaskJob.DURATION_30_DAYS;
			if (getDurationToDownload() != null) {
				durationInMs = getDurationToDownload().getDuration();
			}
			return new SingletonVehicleRemoteDownloadTask(timeOfDownload, new Date(timeOfDownload.getTime() - durationInMs), timeOfDownload, isSendDownload());

		} else if (dlType == DtcoRemoteDownloadTaskType.DownloadVehicleDTCODataWithDetailedSpeed) {
			LogEx.v("DownloadVehicleDTCODataWithDetailedSpeed");

			long durationInMs = RemoteDownloadTaskJob.DURATION_30_DAYS;
			if (getDurationToDownload() != null) {
				durationInMs = getDurationToDownload().getDuration();
			}
			// Uses the same window as the plain vehicle download, only with the detailed-speed
			// task class.
			return new SingletonVehicleRemoteDownloadWithDetailedSpeedTask(timeOfDownload, new Date(timeOfDownload.getTime() - durationInMs), timeOfDownload, isSendDownload());

		}
		// Reached for any other type or a null downloadType, so callers must handle a null task.
		return null;
	}

	public RemoteDownloadTaskJob(DtcoRemoteDownloadTaskType downloadType, Duration durationToDownload) {
		setDownloadType(downloadType);
		setDurationToDownload(durationToDownload);
	}

	public DtcoRemoteDownloadTaskType getDownloadType() {
		return downloadType;
	}

	public Duration getDurationToDownload() {
		return durationToDownload;
	}

	public boolean isSendDownload() {
		return sendDownload;
	}

	
	public void setDownloadType(DtcoRemoteDownloadTaskType downloadType) {
		this.downloadType = downloadType;
	}

	public void setDurationToDownload(Duration durationToDownload) {
		this.durationToDownload = durationToDownload;
	}

	
	public void setSendDownload(boolean sendDownload) {
		this.sendDownload = sendDownload;
	}
}
