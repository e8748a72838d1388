/*
 * Declares an empty abstract base type with no fields or methods.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2;

public abstract class MapsV2Base {
}
