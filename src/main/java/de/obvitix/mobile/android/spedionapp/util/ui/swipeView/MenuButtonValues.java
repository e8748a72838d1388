/*
 * Holds everything a MenuButton needs: a label as a resource id or a string, an optional short
 * label, an icon, a click handler, marker settings and the favorite module the button stands for.
 * Resource-id constructors leave label null. String constructors set labelResId to -1, which
 * MenuButton.setLabel reads as "use the string". getLabel prefers the string, and getShortLabel
 * falls back to getLabel.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.swipeView;

import android.content.ContextWrapper;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.model.ui.ExtendedDashboardModules;
import de.obvitix.mobile.android.spedionapp.model.ui.FavoriteObvitixModule;
import de.obvitix.mobile.android.spedionapp.model.ui.IFavoriteModule;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.IMarkerColorPublisher;

public class MenuButtonValues {
    public String label;
    public String shortLabel;
    public int labelResId;
    public int iconResId;
    public IFavoriteModule module;
    public View.OnClickListener onClickListener;
    public boolean enableMarker;
    public IMarkerColorPublisher publisher;

    /**
     * Only this constructor enables the marker; the others leave enableMarker false and publisher
     * null.
     */
    public MenuButtonValues(int labelResId, int iconResId, boolean enableMarker, IMarkerColorPublisher publisher, View.OnClickListener onClickListener, ExtendedDashboardModules extendedModule) {
	this(labelResId, iconResId, onClickListener, extendedModule);
	this.enableMarker = enableMarker;
	this.publisher = publisher;
    }

    public MenuButtonValues(int labelResId, int iconResId, View.OnClickListener onClickListener, ExtendedDashboardModules extendedModule) {
	// The extended module is wrapped in FavoriteObvitixModule, so MenuButtonValuesList.contains
	// compares wrapped modules.
	this(labelResId, iconResId, onClickListener, new FavoriteObvitixModule(extendedModule));
    }

    /**
     * Leaves label and shortLabel null, so getLabel resolves labelResId through the context.
     */
    public MenuButtonValues(int labelResId, int iconResId, View.OnClickListener onClickListener, IFavoriteModule module) {
	this.labelResId = labelResId;
	this.iconResId = iconResId;
	this.onClickListener = onClickListener;
	this.module = module;
    }

    /**
     * Sets labelResId to -1 so MenuButton shows the string label instead of a resource.
     */
    public MenuButtonValues(String label, String shortLabel, int iconResId, View.OnClickListener onClickListener, IFavoriteModule module) {
	labelResId = -1;
	this.label = label;
	this.shortLabel = shortLabel;
	this.iconResId = iconResId;
	this.onClickListener = onClickListener;
	this.module = module;
    }

    public MenuButtonValues(String label, int iconResId, View.OnClickListener onClickListener, ExtendedDashboardModules extendedModule) {
	labelResId = -1;
	this.label = label;
	this.iconResId = iconResId;
	this.onClickListener = onClickListener;
	module = new FavoriteObvitixModule(extendedModule);
    }

    /**
     * Only resource-id instances reach getString; string instances always have a label here. The
     * label is null only if null was passed in.
     */
    public String getLabel(ContextWrapper context) {
	if (label != null) {
	    return label;
	} else {
	    return context.getString(labelResId);
	}
    }

    public String getShortLabel(ContextWrapper context) {
	// Example: with shortLabel null and label "Tours", this returns "Tours".
	if (shortLabel != null) {
	    return shortLabel;
	} else {
	    return getLabel(context);
	}
    }
}
