/*
 * Binder callback contract receiving an android.location.Location on a my-location click.
 */
package app.maps.internal;

import android.location.Location;
import android.os.IInterface;

public interface MyLocationClickListener extends IInterface {

    void onMyLocationClick(Location location);

}
