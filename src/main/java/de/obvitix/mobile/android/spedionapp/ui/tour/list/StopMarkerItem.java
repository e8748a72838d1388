/*
 * Pairs the bitmap drawn as a stop icon in the route list with the map marker it belongs to, so
 * that tapping the icon can focus that marker on the map.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Marker;

public class StopMarkerItem {

    private Bitmap markerBitmap;
    private Marker marker;

    public StopMarkerItem(Bitmap markerBitmap, Marker marker) {
        this.markerBitmap = markerBitmap;
        this.marker = marker;
    }

    public Bitmap getMarkerBitmap() {
        return markerBitmap;
    }

    public Marker getMarker() {
        return marker;
    }
}
