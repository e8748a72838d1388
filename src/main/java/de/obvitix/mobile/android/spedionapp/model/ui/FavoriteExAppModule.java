/*
 * A favourite that points at an external app by name. addButton resolves the name against the
 * external app definitions stored in prefs at the moment the dashboard is built. If a match is
 * found, it adds one button that launches that app.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.Context;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinition;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinitionList;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulsManager;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;

import java.util.List;

public class FavoriteExAppModule implements IFavoriteModule {

	private static final long serialVersionUID = 9083385814977259461L;

	private String moduleName;

	/**
	 * Leaves moduleName null. Such an instance then equals only itself, and
	 * getStringRepresentation returns null.
	 */
	public FavoriteExAppModule() {

	}

	public FavoriteExAppModule(String moduleName) {
		this.moduleName = moduleName;
	}

	@Override
	public void addButton(MenuButtonValuesList values, ExtendedDashboardModulsManager extendedDashboardModulsManager,
	        Context context) {
		try {
			ExternalAppsDefinitionList externalAppsDefinitionList = ExternalAppsDefinitionList
			        .loadFromPref(context);
			List<ExternalAppsDefinition> externalAppDefinitionList = externalAppsDefinitionList
			        .getExternalApps();
			// Searches every definition from getExternalApps, not only the visible ones, and
			// matches names ignoring case. The first match adds its button and returns. The label
			// is the prefix string followed by the stored name.
			for (ExternalAppsDefinition externalAppsDefinition : externalAppDefinitionList) {
				if (externalAppsDefinition.getName().equalsIgnoreCase(moduleName)) {
					Intent intent = externalAppsDefinition.createIntentWithAdditionals(context);
					extendedDashboardModulsManager.addBtt(values, context.getString(
					        R.string.favorite_module_external_app_prefix) + moduleName, moduleName,
					        R.drawable.ic_menu_externalapps, intent, this);
					return;
				}
			}
			// Reached only when no definition matched. A null definition list throws inside the
			// loop and is caught and logged below, so no button is added.
			LogEx.e("Favorite External Module not found: " + moduleName);
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Equality compares exact, case-sensitive names, even though addButton matches names
		// ignoring case.
		if (obj instanceof FavoriteExAppModule) {
			FavoriteExAppModule favoriteExAppModule = (FavoriteExAppModule) obj;
			if (favoriteExAppModule.moduleName != null
			        && favoriteExAppModule.moduleName.equals(moduleName)) {
				return true;
			}
		}
		return false;
	}

	@Override
    public String getStringRepresentation() {
		return moduleName;
    }
}
