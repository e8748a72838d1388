/*
 * Integer codes that choose what a download fetches; the connection classes pass them to
 * DtcoDownload, and use -1 when no download is requested.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

public class DtcoDownloadType {

	public static final int DownloadOverview = 0;
	public static final int DownloadActivitiesOfDays = 1;
	public static final int DownloadEventsAndFaults = 2;
	public static final int DownloadDetailedSpeed = 3;
	public static final int DownloadTechnicalData = 4;
	public static final int DownloadDriverCardData = 5;
	public static final int DownloadCompleteVehicleData = 6;
	public static final int DownloadDriverCardDataWithVehicleOverview = 7;
	public static final int DownloadCompleteVehicleDataWithDetailedSpeed = 8;

}
