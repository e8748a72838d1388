/*
 * XML-mapped base shared by the app black- and whitelist configs, holding unconditional package
 * names from inline App elements and conditional entries from inline ConditionalApp elements.
 * getApps merges both kinds into one list. It keeps a conditional package only when its selection
 * is absent or matches the running device and app. strict=false lets unknown XML content be
 * skipped during deserialization.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList;

import de.obvitix.mobile.android.spedionapp.model.data.UpdateSelection;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public abstract class AbstractMdmAppBlackWhitelistConfig implements Serializable {

	private static final long serialVersionUID = -6624464687777905681L;

	@ElementList(required = false, entry = "App", inline = true)
	protected List<String> apps;

	@ElementList(required = false, entry = "ConditionalApp", inline = true)
	protected List<ConditionalAppBlackWhitelistEntry> conditionalApps;

	/**
	 * Builds a new list on each call: plain apps come first in XML order, then the matching
	 * conditional ones, with duplicates kept.
	 */
	public List<String> getApps() {
		List<String> packages = new ArrayList<String>();
		if (apps != null) {
			packages.addAll(apps);
		}

		if (conditionalApps != null) {
			// Device and app facts are read once per call, and only when conditional entries
			// exist; the same values are reused for every entry.
			String osVersion = DeviceInfoHelper.getAndroidVersion();
			String model = DeviceEnvironmentHelper.getModelName();
			String appVersion = DeviceInfoHelper.getAppVersion(ExtendedObvitixApplication.getAppContext());
			Long appVersionCode = DeviceInfoHelper.getAppVersionCode(ExtendedObvitixApplication.getAppContext());
			String buildName = DeviceInfoHelper.getBuildName();

			for (ConditionalAppBlackWhitelistEntry pack : conditionalApps) {
				UpdateSelection us = pack.selection;
				// A missing Conditions element counts as unconditional: entries A with no
				// selection and B with a non-matching selection yield only A.
				if (us == null || us.matches(appVersion, appVersionCode, osVersion, model, buildName)) {
					packages.add(pack.packagename);
				}
			}
		}

		return packages;
	}
}
