/*
 * An ordered list of MenuButtonValues used to build dashboard pages. It supports adds gated by a
 * preference, a lookup by favorite module, and splitting into page-sized sublists that keep the
 * original order.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.swipeView;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.ui.IFavoriteModule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuButtonValuesList {
    private final ArrayList<MenuButtonValues> values = new ArrayList<MenuButtonValues>();

    public void add(MenuButtonValues value) {
	values.add(value);
    }

    public void addAll(ArrayList<MenuButtonValues> values) {
	this.values.addAll(values);
    }

    public void addPrefBased(MenuButtonValues values, String prefSuffix, ContextWrapper context) {
	// Adds only when the boolean preference loaded for prefSuffix is true; otherwise the entry is
	// dropped silently.
	if (PrefsHelper.loadBooleanPref(context, prefSuffix)) {
	    add(values);
	}
    }

    /**
     * @return True if the module is already in the list
     */
    public boolean contains(IFavoriteModule module) {
	for (MenuButtonValues menuButtonValues : values) {
	    // Compares with the module's own equals, so the module passed in must be non-null. Entries
	    // built from an ExtendedDashboardModules hold a FavoriteObvitixModule wrapper.
	    if (module.equals(menuButtonValues.module)) {
		return true;
	    }
	}

	return false;
    }

    public MenuButtonValues get(int index) {
	return values.get(index);
    }

    public int size() {
	return values.size();
    }

    public List<MenuButtonValuesList> split(int preferredItemsPerList) {
	List<MenuButtonValuesList> resultList = new ArrayList<>();
	MenuButtonValuesList valuesList = new MenuButtonValuesList();
	resultList.add(valuesList);

	for (int i = 0; i < values.size(); i++) {
	    // A new sublist starts at every multiple of the chunk size. Example: 7 items with size 3
	    // give [0..2], [3..5], [6]. An empty list still returns one empty sublist, and a size of 0
	    // throws on the modulo once there are two or more items.
	    if (i > 0 && i % preferredItemsPerList == 0) {
		valuesList = new MenuButtonValuesList();
		resultList.add(valuesList);
	    }
	    valuesList.add(values.get(i));
	}

	return resultList;
    }

    /**
     * Splits into smaller lists of roughly equal size
     * @param preferredItemsPerList specify (maximal) number of items
     * @return a split result, containing all items
     */
    public List<MenuButtonValuesList> splitFair(int preferredItemsPerList) {
        // Example: 7 items with a preference of 6 give ceil(7/6) = 2 lists and an average of
        // round(3.5) = 4, so the result is [4 items] and [3 items]. For an empty list, 0/0 gives
        // NaN, which rounds to 0, and split then returns one empty sublist without evaluating the
        // modulo.
        int numberOfLists = Double.valueOf(Math.ceil((double)this.values.size()/preferredItemsPerList)).intValue();
        int averageSize = Math.round((float) this.values.size() / numberOfLists);
        return this.split( averageSize);
    }

}
