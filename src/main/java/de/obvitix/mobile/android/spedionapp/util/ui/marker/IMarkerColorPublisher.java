/*
 * Registration point through which a listener is attached to receive marker colors.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.marker;

public interface IMarkerColorPublisher {

    void addListener(IMarkerColorListener listener);

}
