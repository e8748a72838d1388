/*
 * Holds the list of external app definitions read from the XML definition preference, and offers
 * filtered views of it. One view keeps the apps shown to the user, another keeps those usable
 * without login, and a third looks one up by name.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ExternalAppsDefinitionList", strict = false)
public class ExternalAppsDefinitionList {

	@ElementList(inline = true, required = false)
	private List<ExternalAppsDefinition> apps = new ArrayList<ExternalAppsDefinition>();

	/**
	 * An empty or missing preference, or an exception, yields a new empty list. Otherwise it
	 * returns whatever the deserializer returns.
	 */
	public static ExternalAppsDefinitionList loadFromPref(Context ctx) {
		try {
			String xml = PrefsHelper.loadPref(ctx,
					"EXTERNAL_APPS_DEFINITION");
			if (xml == null || xml.length() <= 0) {
				return new ExternalAppsDefinitionList();
			}
			ExternalAppsDefinitionList definitionList = (ExternalAppsDefinitionList) SimpleXMLSerializer
					.deserializeFromString(ExternalAppsDefinitionList.class,
							xml);
			return definitionList;
		} catch (Exception e) {
			LogEx.e(e);
		}
		return new ExternalAppsDefinitionList();
	}

	public List<ExternalAppsDefinition> getAllVisibleExternalApps() {
		List<ExternalAppsDefinition> result = new LinkedList<ExternalAppsDefinition>();
		// Hidden entries are dropped. Entries limited to installed apps are kept only if
		// createBasicIntent resolves a target with the application context.
		for (ExternalAppsDefinition c : apps) {
			if (c.isVisibleForUser()) {
				if (c.isShowOnlyIfInstalled()) {
					if (c.createBasicIntent(ExtendedObvitixApplication.getAppContext()) != null) {
						result.add(c);
					}
				} else {
					result.add(c);
				}
			}
		}
		// A new list each call, so removing from it leaves the stored definitions unchanged.
		return result;
	}

	/**
	 * Gives the first definition whose name matches exactly, or null.
	 */
	public ExternalAppsDefinition getAppWithName(String name) {
		if (apps == null || name == null) {
			return null;
		}
		for (ExternalAppsDefinition ct : apps) {
			if (name.equals(ct.getName())) {
				return ct;
			}
		}
		return null;
	}

	public List<ExternalAppsDefinition> getExternalAppsNoLoginNeeded() {
		List<ExternalAppsDefinition> result = new LinkedList<ExternalAppsDefinition>();
		// Does not apply the visibility or installed filters.
		for (ExternalAppsDefinition c : this.apps) {
			if (c.isNoLoginNeeded()) {
				result.add(c);
			}
		}
		return result;
	}

	public List<ExternalAppsDefinition> getExternalApps() {
		return apps;
	}

	public void setExternalApps(List<ExternalAppsDefinition> externalApps) {
		this.apps = externalApps;
	}
}
