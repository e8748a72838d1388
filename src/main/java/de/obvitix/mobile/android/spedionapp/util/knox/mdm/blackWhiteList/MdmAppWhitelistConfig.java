/*
 * Whitelist variant of the app list config, read as XML with root AppWhitelist from the
 * MDM_APP_WHITELIST preference. It adds an optional attribute that allows installing
 * non-whitelisted apps.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "AppWhitelist", strict = false)
public class MdmAppWhitelistConfig extends AbstractMdmAppBlackWhitelistConfig {

	private static final long serialVersionUID = -6935976155299756328L;

	/** allows the user to install applications that are not whitelisted */
	@Attribute(required = false)
	private boolean allowInstallationOfNonWhitelistApps;

	public MdmAppWhitelistConfig() {
		// The fallback instance returned on load failure therefore disallows installing
		// non-whitelisted apps.
		allowInstallationOfNonWhitelistApps = false;
	}

	public static MdmAppWhitelistConfig loadFromPref(Context ctx) {
		String xml = PrefsHelper.loadPref(ctx, "MDM_APP_WHITELIST");
		// Missing, empty or unparsable XML is logged and replaced by a default config with no apps
		// and the flag false.
		if (xml != null && xml.length() > 0) {
			try {
				MdmAppWhitelistConfig config = (MdmAppWhitelistConfig) SimpleXMLSerializer
						.deserializeFromString(MdmAppWhitelistConfig.class, xml);
				return config;
			} catch (Exception e) {
				LogEx.e(e);
			}
		}
		return new MdmAppWhitelistConfig();
	}

	public boolean isInstallationOfNonWhitelistAppsAllowed() {
		return allowInstallationOfNonWhitelistApps;
	}

}
