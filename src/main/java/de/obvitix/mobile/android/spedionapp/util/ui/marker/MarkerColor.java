/*
 * The states a marker can take: three colors, plus GONE, which MarkerView treats as hiding the
 * marker.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.marker;

public enum MarkerColor {
    GREEN,
    ORANGE,
    RED,
    GONE,
}
