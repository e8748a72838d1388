/*
 * Wraps the base URL chooser with an online fallback. When enough connection errors pile up, or an
 * active fallback expires, it downloads an XML config from a URL kept in shared preferences and
 * may rewrite the base URL. State lives in the shared storage entry for the definition string, so
 * the counter and chosen fallback outlast any one chooser instance. setCurrentUrlIsNotReachable
 * feeds the counter, getUrl reads it and decides, and nrOfAvailableUrls widens the count until the
 * threshold is passed.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.fallback;

import android.content.Context;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.service.communication.WebserviceUrlChooser;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.download.FileDownloader;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.ByteArrayOutputStream;

public class WebServiceUrlChooserWithOnlineFallbackLookUp extends WebserviceUrlChooser {

	/**
	 * The counter must exceed this, so the 11th error is the first to trigger a config download.
	 */
	private static final int	NR_OF_ERROR_BEFORE_SWITCH	= 10;
	private Context				context;
	private String				fallbackDefintionUrl;
	/**
	 * Stays -1 when no customer is stored, which matches only an activation that is active for all
	 * or lists -1.
	 */
	private int					customerID					= -1;

	public WebServiceUrlChooserWithOnlineFallbackLookUp(String urlDefinitionString, Context context) {
		super(urlDefinitionString);
		this.context = context;
		this.fallbackDefintionUrl = getFallbackUrl();
		Customer customer = Customer.loadFromPreference(context);
		if (customer != null) {
			customerID = customer.Id;
		}
	}

	/**
	 * Any failure in download or parsing is logged and yields null; bytes are decoded with the
	 * platform default charset.
	 */
	private WebserviceFallbackConfig downloadWebserviceFallbackConfig() {

		// Download file to stream
		FileDownloader downloader = new FileDownloader();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try {
			// Download file
			downloader.download(fallbackDefintionUrl, stream);

			// Deserialize configuration from stream
			return (WebserviceFallbackConfig) SimpleXMLSerializer.deserializeFromString(WebserviceFallbackConfig.class, new String(stream.toByteArray()));
		} catch (Exception e) {
			LogEx.e(e);
		}

		// Failed to load configuration
		return null;

	}

	private String getFallbackUrl() {

		// Load fallback configuration URL from shared preferences
		String fallbackUrl = PrefsHelper.loadPref(context, "WEBSERVICE_FALLBACK_CONFIG_URL");

		// Return
		return fallbackUrl;

	}

	/**
	 * True only for a fallback that has a URL and a timestamp and whose elapsed time exceeds the
	 * interval; isFallbackActive returns the opposite in that case, and both return false
	 * otherwise.
	 */
	private boolean hasFallbackTimeout(WebServiceUrlChooserStorageEntry storageEntry) {

		// no fallback active
		if (storageEntry.getCurrentFallbackUrl() == null) {
			return false;
		}

		// not used before / unknown
		if (storageEntry.getLastTimeFallbackUrlChecked() == null) {
			return false;
		}

		boolean isTimeout = DateUtilities.getDurationFromNowAsLong(storageEntry.getLastTimeFallbackUrlChecked()) > storageEntry.getTimeoutIntervall();

		return isTimeout;

	}

	private boolean isFallbackActive(WebServiceUrlChooserStorageEntry storageEntry) {

		// no fallback active
		if (storageEntry.getCurrentFallbackUrl() == null) {
			return false;
		}

		// not used before / unknown
		if (storageEntry.getLastTimeFallbackUrlChecked() == null) {
			return false;
		}

		boolean isTimeout = DateUtilities.getDurationFromNowAsLong(storageEntry.getLastTimeFallbackUrlChecked()) > storageEntry.getTimeoutIntervall();

		return !isTimeout;
	}

	private boolean isFallbackCheckRequired(WebServiceUrlChooserStorageEntry storageEntry) {
		if (storageEntry.getConnectionErrorCounter() > NR_OF_ERROR_BEFORE_SWITCH) {
			return true;
		}
		return false;
	}

	private boolean isEnabled() {
		if (fallbackDefintionUrl == null) {
			return false;
		}
		return true;
	}

	@Override
	public String getUrl() {
		String url = super.getUrl();
		// With no config URL in preferences, all fallback logic is skipped and the superclass URL
		// is returned unchanged.
		if (isEnabled()) {
			WebServiceUrlChooserStorageEntry storageEntry = WebServiceUrlChooserStorage.getInstance().getStorageEntry(getUrlDefinitionString());

			// Check if fallback is currently active
			if (isFallbackActive(storageEntry)) {
				writeLog("FallbackActive: " + storageEntry);
				url = storageEntry.getCurrentFallbackUrl();
			}

			// Check if fallback check is required
			else if (isFallbackCheckRequired(storageEntry) || hasFallbackTimeout(storageEntry)) {
				writeLog("downloadFallback");
				WebserviceFallbackConfig fallbackConfig = downloadWebserviceFallbackConfig();

				// null if failed to download/extract
				if (fallbackConfig != null && fallbackConfig.isEnabled(customerID)) {
					// The rewritten URL, identical to the base URL if no old-URL entry matches, is
					// stored as the fallback with the config's recheck interval.
					url = fallbackConfig.getFallbackUrl(url);

					storageEntry.enableFallback(url, fallbackConfig.getRecheckInterfall());
					writeLog("fallback activated : " + storageEntry);
				}
				// no fallback configuration available or not enabled
				else {
					writeLog("disable fallback and reset counter");
					// Also clears the counter, so another 11 errors are needed before the next
					// download.
					storageEntry.disableFallbackAndResetErrorCounter();
				}
			}
		}
		return url;
	}

	@Override
	public int nrOfAvailableUrls() {
		int errors = WebServiceUrlChooserStorage.getInstance().getStorageEntry(getUrlDefinitionString()).getConnectionErrorCounter();
		if (errors > NR_OF_ERROR_BEFORE_SWITCH) {
			return super.nrOfAvailableUrls();
		}
		// Below the threshold the count is inflated, so 2 base URLs give 21; once errors exceed 10
		// the plain count of 2 is returned.
		return (super.nrOfAvailableUrls() * 10) + 1;
	}

	@Override
	public void setCurrentUrlIsNotReachable() {
		super.setCurrentUrlIsNotReachable();
		WebServiceUrlChooserStorage.getInstance().getStorageEntry(getUrlDefinitionString()).incrementErrorCounter();
	}

	public static void writeLog(String message) {
		LogEx.i(message);
		LogFileWriter.writeLog(message, "WebServiceFallbackLog.txt");
	}
}
