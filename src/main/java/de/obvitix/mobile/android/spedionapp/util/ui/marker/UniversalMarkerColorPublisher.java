/*
 * Holds at most one listener and forwards each color to it. addListener replaces any earlier
 * listener, and notifyListener does nothing until a listener is set.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.marker;

public class UniversalMarkerColorPublisher implements IMarkerColorPublisher {

    private IMarkerColorListener listener;

    public void notifyListener(MarkerColor markerColor) {
        if (listener != null) {
            listener.changeColor(markerColor);
        }
    }

    @Override
    public void addListener(IMarkerColorListener listener) {
        this.listener = listener;
    }
}
