/*
 * Contract for a chooser that supplies a web service URL and tracks unreachable ones.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.fallback;

public interface IWebserviceUrlChooser {

	String getUrl();

	int nOfRetries();

	int nrOfAvailableUrls();

	void reset();

	void setCurrentUrlIsNotReachable();

}
