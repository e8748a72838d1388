/*
 * Enum with two packaging source values, Order and ManualEntry, and no extra state.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

public enum PackagingSource {
	Order,
	ManualEntry
}
