/*
 * Binder callback contract for the my-location button, answering with a boolean.
 */
package app.maps.internal;

import android.os.IInterface;

public interface MyLocationButtonClickListener extends IInterface {

    boolean onMyLocationButtonClick();

}
