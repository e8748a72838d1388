/*
 * Offers the external apps list from the login context. It shows only the definitions marked as
 * not needing a login, with the action bar buttons disabled. Favourites are also limited to these
 * entries, because the inherited favourites loading matches against this getAllEntries.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.List;

public class ExternalAppsFromLoginActivity extends
		ExternalAppsActivity {

	@Override
	protected List<ExternalAppsDefinition> getAllEntries() {
		try {
			String xmlEntries = PrefsHelper.loadPref(this,
					"EXTERNAL_APPS_DEFINITION");
			ExternalAppsDefinitionList d = (ExternalAppsDefinitionList) SimpleXMLSerializer
					.deserializeFromString(ExternalAppsDefinitionList.class,
							xmlEntries);
			if (d != null) {
				// Unlike the parent, visibility and install state are not checked here.
				return d.getExternalAppsNoLoginNeeded();
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the action bar already exists when its buttons are
		// disabled.
		disableAllActionbarButtons();
	}
}
