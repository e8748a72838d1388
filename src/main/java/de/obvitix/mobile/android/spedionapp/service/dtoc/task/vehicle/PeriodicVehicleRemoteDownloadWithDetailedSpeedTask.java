/*
 * Runs the same periodic vehicle download with an unchanged window and period handling. It differs
 * only in the download type it reports, which requests complete vehicle data with detailed speed.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDownloadType;

import java.util.Date;

public class PeriodicVehicleRemoteDownloadWithDetailedSpeedTask extends PeriodicVehicleRemoteDownloadTask 
{
	private static final long serialVersionUID = -8439825816748648052L;

	public PeriodicVehicleRemoteDownloadWithDetailedSpeedTask(int id, Date scheduledTime,
			Duration durationToDownload, Duration periodLength, boolean sendFile) {
		super(id, scheduledTime, durationToDownload, periodLength, sendFile);
	}
	
	@Override
	public int getDownloadType() { return DtcoDownloadType.DownloadCompleteVehicleDataWithDetailedSpeed; }
}
