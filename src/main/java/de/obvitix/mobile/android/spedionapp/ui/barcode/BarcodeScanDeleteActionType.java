/*
 * Two delete choices, Delete and DeleteAll, for barcode scan entries.
 */
package de.obvitix.mobile.android.spedionapp.ui.barcode;

public enum BarcodeScanDeleteActionType {
	Delete,
	DeleteAll
}
