/*
 * Holds an XML-configured rule for closing a remote download session after a driver card download.
 * loadFromPrefs parses the stored XML string into an instance, and
 * isCloseSessionAfterDriverCardDownloadRequired returns true only when the flag is set and a
 * configured filter matches the device.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.file.DTCODeviceInfo;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DTCORemoteDLAuthSessionConfig {

	@Attribute(required = false)
	public boolean isCloseSessionAfterDriverCardDownloadEnabled;

	/**
	 * Inline list: each DTCODeviceFilter element sits directly under the root, with no wrapping
	 * element.
	 */
	@ElementList(inline = true, name = "DTCODeviceFilter")
	public ArrayList<DTCODeviceFilter> DevicesToCloseSession;

	public static DTCORemoteDLAuthSessionConfig loadFromPrefs(ContextWrapper context) {

		String xmlConfig = PrefsHelper.loadString(context, "DTCO_REMOTE_DOWNLOAD_AUTH_SESSION_CONFIG", null);
		
		// A missing or empty pref, or XML that fails to deserialize, yields null, so callers must
		// check for null.
		if (xmlConfig != null && xmlConfig.length() != 0) {
			try {

				return (DTCORemoteDLAuthSessionConfig) SimpleXMLSerializer.deserializeFromString(DTCORemoteDLAuthSessionConfig.class,
						xmlConfig);

			} catch (Exception e) {

				LogEx.e(e);

				return null;
			}
		} else {

			return null;
		}
	}

	public boolean isCloseSessionAfterDriverCardDownloadRequired(DTCODeviceInfo dtcoDeviceInfo) {
		if (!isEnabled()) {
			return false;
		}
		// isEnabled has already ensured the list is non-null and non-empty; the first matching
		// filter decides.
		for(DTCODeviceFilter deviceFilter : DevicesToCloseSession) {
			if (deviceFilter.isMatch(dtcoDeviceInfo)) {
				return true;
			}
		}		
		return false;
	}
	
	public boolean isEnabled() {
		if (isCloseSessionAfterDriverCardDownloadEnabled == true && DevicesToCloseSession != null && DevicesToCloseSession.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
