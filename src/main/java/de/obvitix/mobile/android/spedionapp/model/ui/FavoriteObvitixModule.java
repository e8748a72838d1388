/*
 * A favourite for a built-in dashboard module. addButton hands the enum constant to the manager,
 * which builds the button.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulsManager;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;

public class FavoriteObvitixModule implements IFavoriteModule {

	private static final long serialVersionUID = 5376245176553842849L;

	private ExtendedDashboardModules moduleName;

	public FavoriteObvitixModule(ExtendedDashboardModules moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
	 * null.
	 */
	public FavoriteObvitixModule(String modulNameString) {
		this.moduleName = ExtendedDashboardModules.valueOf(modulNameString);
	}

	@Override
	public void addButton(MenuButtonValuesList values, ExtendedDashboardModulsManager extendedDashboardModulsManager,
	        Context context) {
		extendedDashboardModulsManager.addButton(moduleName, values);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (obj instanceof FavoriteObvitixModule) {
			FavoriteObvitixModule favoriteObvitixModule = (FavoriteObvitixModule) obj;
			if (favoriteObvitixModule.moduleName != null
			        && favoriteObvitixModule.moduleName.equals(moduleName)) {
				return true;
			}
		}
		return false;
	}

	@Override
    public String getStringRepresentation() {
		// The concatenation gives the constant name, or "null" when moduleName is null.
		return moduleName + "";
    }
}
