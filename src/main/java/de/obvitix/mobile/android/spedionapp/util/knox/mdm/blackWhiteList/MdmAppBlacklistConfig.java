/*
 * Blacklist variant of the app list config, read as XML with root AppBlacklist from the
 * MDM_APP_BLACKLIST preference.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import org.simpleframework.xml.Root;

@Root(name = "AppBlacklist", strict = false)
public class MdmAppBlacklistConfig extends AbstractMdmAppBlackWhitelistConfig {

	private static final long serialVersionUID = -2655188478497466473L;

	public MdmAppBlacklistConfig() {
	}

	public static MdmAppBlacklistConfig loadFromPref(Context ctx) {
		String xml = PrefsHelper.loadPref(ctx, "MDM_APP_BLACKLIST");
		// A missing or empty preference, or XML that fails to deserialize, yields an empty config
		// after logging. Callers therefore never get null, and getApps returns an empty list.
		if (xml != null && xml.length() > 0) {
			try {
				MdmAppBlacklistConfig config = (MdmAppBlacklistConfig) SimpleXMLSerializer
						.deserializeFromString(MdmAppBlacklistConfig.class, xml);
				return config;
			} catch (Exception e) {
				LogEx.e(e);
			}
		}
		return new MdmAppBlacklistConfig();
	}

}
