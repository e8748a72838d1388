/*
 * Common type for favorite dashboard modules: each one has a string form and adds its own button
 * to a menu button list.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulsManager;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;

import java.io.Serializable;

public interface IFavoriteModule extends Serializable {
	String getStringRepresentation();
	void addButton(MenuButtonValuesList layoutList, ExtendedDashboardModulsManager dashboardModulsManager, Context context);
}
