/*
 * Result states of a workshop test, each mapped to a marker color for display.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;

public enum WorkshopTestState {
    Ok,
    Changeing,
    Failure,
    Hidden;

    public MarkerColor getColor() {
        switch (this) {
            case Ok:
                return MarkerColor.GREEN;
            case Changeing:
                return MarkerColor.ORANGE;
            case Failure:
                return MarkerColor.RED;
            // Hidden, and any value without its own case, falls back to red, the same color as
            // Failure.
            default:
                return MarkerColor.RED;
        }
    }
}
