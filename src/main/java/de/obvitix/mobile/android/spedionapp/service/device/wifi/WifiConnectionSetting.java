/*
 * Describes one Wi-Fi network as an SSID plus a fixed password, password algorithms, or both,
 * mapped to XML with the Simple XML framework. loadMainWifiSetting deserialises the main setting
 * from the "WIFI_CONNECTION_MAIN_SETTING" preference and then fills the {TRUCKBOX_SERIAL}
 * placeholder in the SSID. When no fixed password is stored, getPassword asks the algorithms for a
 * password for the SSID, and onWifiAuthError forwards authentication failures to them.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.preferences.PrefLoader;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.password.PasswordAlgos;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WifiConnectionSetting", strict = false)
public class WifiConnectionSetting {

	/**
	 * Required attribute, so XML without an ssid fails to deserialise.
	 */
	@Attribute
	private String ssid;

	@Attribute(required = false)
	private String password;

	@Element(name = "PasswordAlgos", required = false)
	private PasswordAlgos passwordAlgos;

	public WifiConnectionSetting() {
	}

	private void init(PrefLoader loader) {

		if (ssid != null) {
			// Example: "TB-{TRUCKBOX_SERIAL}" with serial "1234" becomes "TB-1234"; with a null or
			// empty serial the SSID keeps the placeholder.
			if (ssid.contains("{TRUCKBOX_SERIAL}")) {
				String truckboxSerial = loader.loadPref("TRUCKBOX_SERIAL");
				if ((truckboxSerial != null) && (truckboxSerial.length() > 0))
					ssid = ssid.replace("{TRUCKBOX_SERIAL}", truckboxSerial);
			}
		}

	}

	/**
	 * Both copy constructors share the source's PasswordAlgos instance rather than a new one, so
	 * algorithm state and auth errors are seen by both settings.
	 */
	public WifiConnectionSetting(String currentSSID, WifiConnectionSetting oldSetting) {
		setSSID(currentSSID);
		setPassword(oldSetting.password);
		this.passwordAlgos = oldSetting.passwordAlgos;
	}

	public WifiConnectionSetting(WifiConnectionSetting src) {
		setSSID(src.getSSID());
		setPassword(src.password);
		this.passwordAlgos = src.passwordAlgos;
	}

	public static WifiConnectionSetting loadMainWifiSetting(ContextWrapper context) {

		String settingForMainSsid = PrefsHelper.loadPref(context, "WIFI_CONNECTION_MAIN_SETTING");

		if ((settingForMainSsid != null) && !settingForMainSsid.equals("")) {
			try {
				WifiConnectionSetting setting = (WifiConnectionSetting) SimpleXMLSerializer.deserializeFromString(WifiConnectionSetting.class,
						settingForMainSsid);

				// Placeholder substitution happens only on this path, not in the copy
				// constructors.
				setting.init(new PrefLoader(context));
				return setting;

			} catch (Exception e) {
				// A parse failure is logged and ends in the same null result as a missing
				// preference.
				LogEx.e(e);
			}
		}

		return null;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getCurrentAlgoIndex() {
		// Returns -1 when no algorithms are configured.
		return passwordAlgos != null ? passwordAlgos.getCurrentAlgoIndex() : -1;
	}

	public String getPassword() {

		// A null or empty stored password falls through to the algorithms; with none available the
		// stored null or empty value is returned.
		if ((password == null) || password.length() == 0)
			if (passwordAlgos != null)
				if (passwordAlgos.hasAlgos()) {
					return passwordAlgos.getNextPassword(ssid);
				}

		return password;
	}

	public void onWifiAuthError() {
		if (this.passwordAlgos != null)
			this.passwordAlgos.onWifiAuthError();
	}

	public String getSSID() {
		return ssid;
	}

	public void setSSID(String ssid) {
		this.ssid = ssid;
	}
}
