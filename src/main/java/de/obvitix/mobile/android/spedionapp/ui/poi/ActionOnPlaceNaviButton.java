/*
 * Lists the three actions a place's navigation button can take: start navigation, show the place
 * on a map, or offer a choice dialog.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

public enum ActionOnPlaceNaviButton {
	START_NAVI,
	SHOW_PLACE_ON_MAP,
	CHOICE_DIALOG
}
