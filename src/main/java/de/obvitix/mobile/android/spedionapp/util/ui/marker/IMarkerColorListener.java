/*
 * Callback that receives a new marker color, one MarkerColor value per call.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.marker;

public interface IMarkerColorListener {

    void changeColor(MarkerColor markerColor);

}
