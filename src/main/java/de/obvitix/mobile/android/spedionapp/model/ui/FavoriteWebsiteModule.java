/*
 * A favourite for a website definition, identified by name. addButton deserialises the
 * WEBSITE_DEFINITION pref on each call and finds the definition ignoring case. It then adds a
 * button whose intent opens WebBrowserActivity with that definition as an extra.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.Context;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulsManager;
import de.obvitix.mobile.android.spedionapp.ui.web.WebBrowserActivity;
import de.obvitix.mobile.android.spedionapp.ui.web.WebsiteDefinition;
import de.obvitix.mobile.android.spedionapp.ui.web.WebsiteDefinitionList;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.List;

public class FavoriteWebsiteModule implements IFavoriteModule {

	private String website;

	public FavoriteWebsiteModule(String website) {
		this.website = website;
	}

	@Override
	public void addButton(MenuButtonValuesList values, ExtendedDashboardModulsManager extendedDashboardModulsManager,
	        Context context) {
		try {
			@SuppressWarnings("unchecked")
			WebsiteDefinitionList webSiteList = (WebsiteDefinitionList) SimpleXMLSerializer.deserializeFromString(
			        WebsiteDefinitionList.class,
			        PrefsHelper.loadPref(context, "WEBSITE_DEFINITION"));
			// If deserialisation gives null, or the list is null, the exception is caught and
			// logged below and no button is added.
			List<WebsiteDefinition> websiteDefinitionList = webSiteList.getWebSites();
			for (WebsiteDefinition websiteDefinition : websiteDefinitionList) {
				// The first case-insensitive match wins. The label uses the stored name, not the
				// definition's own spelling.
				if (websiteDefinition.getName().equalsIgnoreCase(website)) {
					Intent intent = new Intent(context, WebBrowserActivity.class);
					intent.putExtra("INTENT_EXTRA_WEBSITE", websiteDefinition);
					extendedDashboardModulsManager.addBtt(values, context.getString(
					        R.string.favorite_module_website_prefix) + website, website, R.drawable.ic_poi_globe,
					        intent, this);
					return;
				}
			}
			// Reached only when no definition matched the stored name.
			LogEx.e("Favorite Website not found: " + website);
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
		// Equality compares exact, case-sensitive names, unlike the lookup in addButton.
		if (obj instanceof FavoriteWebsiteModule) {
			FavoriteWebsiteModule favoriteWebsiteModule = (FavoriteWebsiteModule) obj;
			if (favoriteWebsiteModule.website != null
			        && favoriteWebsiteModule.website.equals(website)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getStringRepresentation() {
		return website;
	}
}
