/*
 * Holds fall-back Wi-Fi settings deserialised from the "WIFI_CONNECTION_FALL_BACK_SETTINGS"
 * preference and finds one by SSID prefix. Settings loaded here get no {TRUCKBOX_SERIAL}
 * substitution, unlike the main setting.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WifiConnectionSettingList", strict = false)
public class WifiConnectionSettingList {

	/**
	 * Inline list, so each setting element sits directly under the root; stays null when the XML
	 * has none.
	 */
	@ElementList(required = false, inline = true)
	public ArrayList<WifiConnectionSetting> settings;

	public static WifiConnectionSettingList loadFallBackSettingsFromPrefs(ContextWrapper context) {

		String settingForFallBackSsid = PrefsHelper.loadPref(context, "WIFI_CONNECTION_FALL_BACK_SETTINGS");

		if ((settingForFallBackSsid != null) && !settingForFallBackSsid.equals("")) {
			try {
				return (WifiConnectionSettingList) SimpleXMLSerializer.deserializeFromString(WifiConnectionSettingList.class,
						settingForFallBackSsid);
			} catch (Exception e) {
				// A parse failure is logged and returns null, as a missing or empty preference
				// does.
				LogEx.e(e);
			}
		}

		return null;
	}

	/**
	 * returns the first setting whose ssid is a prefix of the given ssid
	 * 
	 * @param ssid
	 * @return the matching setting or null
	 */
	public WifiConnectionSetting getSettingForSSID(String ssid) {

		if (settings == null) {
			return null;
		}

		for (WifiConnectionSetting setting : settings) {
			// Example: a stored SSID "Depot" matches "Depot-North"; list order decides between
			// several matches, and an empty stored SSID matches any name.
			if (ssid.startsWith(setting.getSSID())) {
				return setting;
			}
		}
		return null;
	}

	public boolean hasSettingForSSID(String ssid) {
		return getSettingForSSID(ssid) != null;
	}

}
