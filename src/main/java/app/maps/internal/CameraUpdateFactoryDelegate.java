/*
 * Remote factory contract for camera updates: each method asks the other side to build one update
 * (zoom, scroll, move to a point, fit bounds, or set a full position) and returns it as an opaque
 * ObjectWrapper handle. That handle matches the parameter type taken by GoogleMapDelegate's
 * moveCamera and the animate methods, so updates are built here and applied there. Every method
 * may throw RemoteException.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.maps.wrapper.ObjectWrapper;

public interface CameraUpdateFactoryDelegate extends IInterface {

    ObjectWrapper zoomByWithFocus(float amount, int focusX, int focusY) throws RemoteException;

    ObjectWrapper zoomBy(float amount) throws RemoteException;

    ObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;

    ObjectWrapper newLatLngBoundsWithSize(LatLngBounds bounds, int width, int height, int padding) throws RemoteException;

    ObjectWrapper scrollBy(float xPixel, float yPixel) throws RemoteException;

    ObjectWrapper newLatLng(LatLng latLng) throws RemoteException;

    ObjectWrapper newCameraPosition(CameraPosition position) throws RemoteException;

    ObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException;

    ObjectWrapper zoomIn() throws RemoteException;

    ObjectWrapper zoomTo(float zoom) throws RemoteException;

    ObjectWrapper zoomOut() throws RemoteException;

}
