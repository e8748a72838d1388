/*
 * Runs document sync and download passes on a timer, letting each step proceed only over
 * connection types that the user preferences permit. Each process() call updates a counter from
 * the pending file count, then runs sync, download and cleanup on the document service, and
 * releases a CPU lock. getTimerIntervall reads that counter to pick either a 60000 retry interval
 * or the configured sync interval. A manual check runs a pass at once and then calls the inherited
 * reset().
 */
package de.obvitix.mobile.android.spedionapp.service.document.controller;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class MobileNetworkAndTimerBasedDocumentDownloadController extends AbstractDocumentDownloadController {
	
	private static final int DOWNLOAD_TRIES = 1;	
	/**
	 * Counts consecutive passes that found nothing to download; process() sets it back to 0 when
	 * files are pending or once it exceeds DOWNLOAD_TRIES.
	 */
	private int cnt;

	public MobileNetworkAndTimerBasedDocumentDownloadController(ContextWrapper context,
			IDocumentDownloadControls documentManagementService) {
		super(context, documentManagementService);
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public void checkDocumentDownloadManually() {
		super.checkDocumentDownloadManually();
		reset();
	}
	
	@Override
	protected int getAlarmID() {		
		return AbstractIntervalGenerator.MobileNetworkAndTimerBasedDocumentDownloadController;
	}

	@Override
	protected int getTimerIntervall() {
		
		LogEx.i("isDocumentUpdateFinished - Files = " + getDocumentManagementService().getNrOfFilesToDownload());
		// short interval until the configured sync interval takes over
		if (cnt <= DOWNLOAD_TRIES){			
			return 60 * 1000;
		}
		
		// Throws NumberFormatException if the stored preference is missing or not an integer.
		return Integer.parseInt(PrefsHelper.loadPref(getContext(),
				"DOCUMENT_MANAGEMENT_SYNC_INTERVAL"));		
	}

	/**
	 * The rules are tried in order and the first enabled one that matches the connection wins. For
	 * example, with the Wi-Fi rule off, the home-network rule on and no roaming, the result is
	 * true even while Wi-Fi is on.
	 */
	protected boolean isDownloadAllowed() {

		if (PrefsHelper.loadBooleanPref(getContext(),
				"DOCUMENT_MANAGEMENT_DOWNLOAD_WLAN_ENABLED")
				&& DeviceInfoHelper.isWifiEnabled(getContext()))
			return true;

		if (PrefsHelper.loadBooleanPref(getContext(),
				"DOCUMENT_MANAGEMENT_DOWNLOAD_GPRS_HOME_ENABLED")
				&& !DeviceInfoHelper.isRoaming(getContext()))
			return true;

		if (PrefsHelper.loadBooleanPref(getContext(),
				"DOCUMENT_MANAGEMENT_DOWNLOAD_GPRS_ROAM_ENABLED")
				&& DeviceInfoHelper.isRoaming(getContext()))
			return true;

		return false;
	}

	/**
	 * Applies the same three rules as isDownloadAllowed, read from the SYNC_ preference keys.
	 */
	protected boolean isSyncAllowed() {

		if (PrefsHelper.loadBooleanPref(getContext(),
				"DOCUMENT_MANAGEMENT_SYNC_WLAN_ENABLED")
				&& DeviceInfoHelper.isWifiEnabled(getContext()))
			return true;

		if (PrefsHelper.loadBooleanPref(getContext(),
				"DOCUMENT_MANAGEMENT_SYNC_GPRS_HOME_ENABLED")
				&& !DeviceInfoHelper.isRoaming(getContext()))
			return true;

		if (PrefsHelper.loadBooleanPref(getContext(),
				"DOCUMENT_MANAGEMENT_SYNC_GPRS_ROAM_ENABLED")
				&& DeviceInfoHelper.isRoaming(getContext()))
			return true;

		return false;
	}

	@Override
	protected void process() {
		try {
			if (cnt > DOWNLOAD_TRIES){
				cnt = 0;
			} else if (getDocumentManagementService().getNrOfFilesToDownload() == 0){					
					cnt++;
			} else {
				cnt = 0;
			}
			if (getDocumentManagementService() != null) {
				if (isSyncAllowed()) {
					getDocumentManagementService().doSync();
				} else {
					DocumentManagementLogFileWriter
							.writeLog("DownloadController - sync is not allowed - check DOCUMENT_MANAGEMENT_DOWNLOAD_ settings and current connections");
				}

				if (isDownloadAllowed()) {
					getDocumentManagementService().doDownload();
				} else {
					DocumentManagementLogFileWriter
							.writeLog("DownloadController - downloads are not allowed -  check DOCUMENT_MANAGEMENT_DOWNLOAD_ settings and current connections");
				}

				getDocumentManagementService().doCleanup();
			}
		} finally {
			// The finally block releases the CPU lock even when sync, download or cleanup throws.
			PowerManagerHelper.releaseCPULock(getContext(), 113);
		}
	}
}
