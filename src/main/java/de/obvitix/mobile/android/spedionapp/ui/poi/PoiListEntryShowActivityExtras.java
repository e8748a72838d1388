/*
 * Mutable holder for the values that PoiIntentBuilder.getPoiListEntryShowActivityExtras reads from
 * a detail-screen intent: the POI entry, the searched location and a show flag. Until set, the
 * references are null and the flag is false.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import de.obvitix.mobile.android.spedionapp.model.poi.PoiEntry;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;

public class PoiListEntryShowActivityExtras {

	private PoiEntry poiEntry;
	private SerializableLocation searchedLocation;
	private boolean showSearchedLocation;

	public PoiEntry getPoiEntry() {
		return poiEntry;
	}

	public SerializableLocation getSearchedLocation() {
		return searchedLocation;
	}

	public boolean getShowSearchedLocation() {
		return showSearchedLocation;
	}

	public void setPoiEntry(final PoiEntry poiEntry) {
		this.poiEntry = poiEntry;
	}

	public void setSearchedLocation(final SerializableLocation searchedLocation) {
		this.searchedLocation = searchedLocation;
	}

	public void setShowSearchedLocation(final boolean showSearchedLocation) {
		this.showSearchedLocation = showSearchedLocation;
	}

}
