/*
 * Mutable holder filled by PoiIntentBuilder.getPoiMapActivityExtras for the map screen. It holds
 * the resolved POI group, the searched location already wrapped as a CurrentOwnLocationOverlay,
 * two flags and an optional filter. Fields keep their defaults, null or false, when the intent
 * lacked extras.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import de.obvitix.mobile.android.spedionapp.model.poi.PoiListGroup;

public class PoiMapActivityExtras {

	private PoiListGroup poiListGroup;
	/**
	 * Stores the overlay built from the searched location, not the raw SerializableLocation.
	 */
	private CurrentOwnLocationOverlay searchedLocation;
	private boolean showSearchedLocation;
	/**
	 * Stays null when the intent carried no filter extra, because the reader only sets it when
	 * that key is present.
	 */
	private String filter;
	private boolean truncateListByDistance;

	private String mapsTitleString;

	public String getFilter() {
		return filter;
	}

	public String getMapsTitleString() {
		return mapsTitleString;
	}

	public PoiListGroup getPoiListGroup() {
		return poiListGroup;
	}

	public CurrentOwnLocationOverlay getSearchedLocation() {
		return searchedLocation;
	}

	public boolean getShowSearchedLocation() {
		return showSearchedLocation;
	}

	public boolean isTruncateListByDistance() {
		return truncateListByDistance;
	}

	public void setFilter(final String filter) {
		this.filter = filter;
	}

	public void setMapsTitleString(final String mapsTitleString) {
		this.mapsTitleString = mapsTitleString;
	}

	public void setPoiListGroup(final PoiListGroup poiListGroup) {
		this.poiListGroup = poiListGroup;
	}

	public void setSearchedLocation(final CurrentOwnLocationOverlay searchedLocation) {
		this.searchedLocation = searchedLocation;
	}

	public void setShowSearchedLocation(final boolean showSearchedLocation) {
		this.showSearchedLocation = showSearchedLocation;
	}

	public void setTruncateListByDistance(final boolean truncateListByDistance) {
		this.truncateListByDistance = truncateListByDistance;
	}

}
