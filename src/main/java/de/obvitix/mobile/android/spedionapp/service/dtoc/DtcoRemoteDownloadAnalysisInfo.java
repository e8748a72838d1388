/*
 * Groups the data of one remote download analysis, the result, activity and places lists, driver
 * file info and helpers, so they can be passed around and cleared together.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import de.obvitix.mobile.dtco.analysis.DtcoActivityDataAnalysator;
import de.obvitix.mobile.dtco.analysis.data.activity.driverCard.DriverCardActivityList;
import de.obvitix.mobile.dtco.analysis.data.places.DriverCardPlacesList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFileInfo;

public class DtcoRemoteDownloadAnalysisInfo {
	public boolean remoteDLWithoutDisconnect = false;
	public IDtcoAnalysisResult analysisResult;
	public DriverCardPlacesList placesList;
	public DriverCardActivityList activityList;

	public DriverDtcoFileInfo driverDtcoFileInfo;
	public DtcoActivitiesMessageSender dtcoActivitiesMessageSender;
	public DtcoActivityDataAnalysator activityDataAnalysator;

	/**
	 * Clears the per-download data and resets the sender's last-sent state, so its next send
	 * treats recent activities as new; the sender and analysator references are kept.
	 */
	public void reset() {
		this.analysisResult = null;
		this.activityList =null;
		this.driverDtcoFileInfo = null;
		this.remoteDLWithoutDisconnect = false;
		if (this.dtcoActivitiesMessageSender != null) {
			this.dtcoActivitiesMessageSender.reset();
		}
		this.placesList = null;
	}
}
