/*
 * Declares an empty abstract class with no fields or methods.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

public abstract class PoiBase {}
