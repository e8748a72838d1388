/*
 * Mutable fallback state for one URL definition string: a count of connection errors, the fallback
 * URL in use, when it was switched on, and how long it stays valid. The lookup chooser increments
 * the counter for each unreachable URL. It calls enableFallback once a downloaded config supplies
 * a replacement, and disableFallbackAndResetErrorCounter when no replacement applies.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.fallback;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class WebServiceUrlChooserStorageEntry {

	private String		webserviceUrls;
	private int			connectionErrorCounter;

	private Date		lastTimeFallbackUrlChecked;
	private String		currentFallbackUrl;
	/**
	 * Default validity span of 120000, compared against the elapsed duration since
	 * lastTimeFallbackUrlChecked; enableFallback overwrites it with the config's value.
	 */
	private int			timeoutIntervall	= 2 * 60 * 1000;

	public WebServiceUrlChooserStorageEntry(String webserviceUrls) {
		this.webserviceUrls = webserviceUrls;
	}

	/**
	 * Clearing both the URL and the timestamp makes the lookup treat the fallback as neither
	 * active nor expired, so only a counter above the threshold triggers another download.
	 */
	public void disableFallbackAndResetErrorCounter() {
		setCurrentFallbackUrl(null);
		setLastTimeFallbackUrlChecked(null);
		connectionErrorCounter = 0;
	}

	/**
	 * Leaves the error counter untouched; stamping the current time starts the validity span.
	 */
	public void enableFallback(String currentFallbackUrl, int timeoutIntervall) {
		setCurrentFallbackUrl(currentFallbackUrl);
		setTimeoutIntervall(timeoutIntervall);
		setLastTimeFallbackUrlChecked(DateUtilities.getActDateTime());
	}

	public void incrementErrorCounter() {
		connectionErrorCounter++;
		LogEx.e("incrementErrorCounter to " + connectionErrorCounter);
		WebServiceUrlChooserWithOnlineFallbackLookUp.writeLog("incrementErrorCounter to " + connectionErrorCounter);
	}

	@Override
	public String toString() {
		return "WebServiceUrlChooserStorageEntry(" + "Urls:" + webserviceUrls + "" + ";ErrorCnt:" + connectionErrorCounter + ";FallBack:" + currentFallbackUrl + ";LastCheck:" + lastTimeFallbackUrlChecked
				+ ";Intervall:" + timeoutIntervall + ")";
	}

	public int getConnectionErrorCounter() {
		return connectionErrorCounter;
	}

	public String getCurrentFallbackUrl() {
		return currentFallbackUrl;
	}

	public Date getLastTimeFallbackUrlChecked() {
		return lastTimeFallbackUrlChecked;
	}

	public int getTimeoutIntervall() {
		return timeoutIntervall;
	}

	public String getWebserviceUrls() {
		return webserviceUrls;
	}

	public void setConnectionErrorCounter(int errorCounter) {
		this.connectionErrorCounter = errorCounter;
	}

	public void setCurrentFallbackUrl(String currentFallbackUrl) {
		this.currentFallbackUrl = currentFallbackUrl;
	}

	public void setLastTimeFallbackUrlChecked(Date lastTimeFallbackUrlChecked) {
		this.lastTimeFallbackUrlChecked = lastTimeFallbackUrlChecked;
	}

	public void setTimeoutIntervall(int timeoutIntervall) {
		this.timeoutIntervall = timeoutIntervall;
	}

	public void setWebserviceUrls(String webserviceUrls) {
		this.webserviceUrls = webserviceUrls;
	}

}
