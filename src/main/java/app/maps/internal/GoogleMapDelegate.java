/*
 * Remote contract for one map instance, grouping four kinds of calls: display toggles and getters
 * (map type, traffic, buildings, indoor, zoom limits, padding, style), camera control that
 * consumes ObjectWrapper updates such as those built by CameraUpdateFactoryDelegate, overlay
 * factories that take an options object and return a handle (Marker2, Circle, Polygon, Polyline,
 * TileOverlay, GroundOverlay), and setters that each register one Binder callback. Two getters
 * hand back further delegates, for UI settings and for projection. Every method declares
 * RemoteException, so callers must handle transport failure on each call.
 */
package app.maps.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import app.maps.common.Circle;
import app.maps.common.GroundOverlay;
import app.maps.common.Marker2;
import app.maps.common.MarkerClickListener;
import app.maps.common.Polygon;
import app.maps.common.Polyline;
import app.maps.common.TileOverlay;
import app.maps.wrapper.ObjectWrapper;

public interface GoogleMapDelegate extends IInterface {

	void setBuildingsEnabled(boolean enabled) throws RemoteException;

	int getMapType() throws RemoteException;

	void setOnMapClickListener(OnMapClickListener listener) throws RemoteException;

	/**
	 * Counterpart to setMinZoomPreference and setMaxZoomPreference, taking no argument.
	 */
	void resetMinMaxZoomPreference() throws RemoteException;

	void setMinZoomPreference(float zoom) throws RemoteException;

	/**
	 * Installs a LocationSourceDelegate, whose Stub receives activate and deactivate calls from
	 * the other side.
	 */
	void setLocationSource(LocationSourceDelegate source) throws RemoteException;

	/**
	 * Unlike setBuildingsEnabled, setIndoorEnabled and setTrafficEnabled, this setter returns a
	 * boolean; isMyLocationEnabled reads the flag back.
	 */
	boolean setMyLocationEnabled(boolean enabled) throws RemoteException;

	void setLatLngBoundsForCameraTarget(LatLngBounds bounds) throws RemoteException;

	Polyline addPolyline(PolylineOptions options) throws RemoteException;

	void setOnMyLocationClickListener(MyLocationClickListener listener) throws RemoteException;

	void setMapType(int type) throws RemoteException;

	void setOnPoiClickListener(PoiClickListener listener) throws RemoteException;

	void setOnMarkerClickListener(OnMarkerClickListener listener) throws RemoteException;

	Circle addCircle(CircleOptions options) throws RemoteException;

	boolean isMyLocationEnabled() throws RemoteException;

	/**
	 * Like animateCamera, but with an explicit int duration placed between the update handle and
	 * the callback.
	 */
	void animateCameraWithDuration(ObjectWrapper update, int duration, CancelableCallback callback) throws RemoteException;

	void stopAnimation() throws RemoteException;

	float getMaxZoomLevel() throws RemoteException;

	/**
	 * Applies an update handle without any callback, unlike the two animate methods, which both
	 * take a CancelableCallback.
	 */
	void moveCamera(ObjectWrapper update) throws RemoteException;

	Polygon addPolygon(PolygonOptions options) throws RemoteException;

	void setOnCameraIdleListener(CameraIdleListener listener) throws RemoteException;

	void setOnInfoWindowCloseListener(InfoWindowCloseListener listener) throws RemoteException;

	void setOnCameraMoveCanceledListener(CameraMoveCanceledListener listener) throws RemoteException;

	void setIndoorEnabled(boolean enabled) throws RemoteException;

	void setInfoWindowAdapter(InfoWindowAdapter adapter) throws RemoteException;

	void setOnIndoorStateChangeListener(IndoorStateChangeListener listener) throws RemoteException;

	boolean isBuildingsEnabled() throws RemoteException;

	/**
	 * Four ints in left, top, right, bottom order: setPadding(0, 100, 0, 50) passes 100 as top and
	 * 50 as bottom.
	 */
	void setPadding(int left, int top, int right, int bottom) throws RemoteException;

	void setOnMapLongClickListener(OnMapLongClickListener listener) throws RemoteException;

	void setOnCameraMoveListener(CameraMoveListener listener) throws RemoteException;

	/**
	 * Returns a separate delegate, so toggles such as setCompassEnabled are called on that object
	 * rather than on this one.
	 */
	UiSettingsDelegate getUiSettings() throws RemoteException;

	void setOnCameraMoveStartedListener(CameraMoveStartedCallback listener) throws RemoteException;

	CameraPosition getCameraPosition()throws RemoteException;

	void clear() throws RemoteException;

	boolean isIndoorEnabled()throws RemoteException;;

	TileOverlay addTileOverlay(TileOverlayOptions options) throws RemoteException;

	void animateCamera(ObjectWrapper update, CancelableCallback callback) throws RemoteException;

	MarkerClickListener getSelectedBuilding() throws RemoteException;

	void setOnPolylineClickListener(OnPolylineClickListener listener) throws RemoteException;

	ProjectionDelegate getProjection() throws RemoteException;

	Marker2 addMarker(MarkerOptions options) throws RemoteException;

	/**
	 * Returns a boolean, while setMapType and the other display setters return nothing.
	 */
	boolean setMapStyle(MapStyleOptions style) throws RemoteException;

	void setOnMyLocationChangeListener(MyLocationChangeListener listener) throws RemoteException;

	void setTrafficEnabled(boolean enabled) throws RemoteException;

	/**
	 * Takes only an ObjectWrapper for the bitmap; snapshotWithOptions also takes a
	 * SnapshotReadyCallback, placed before the bitmap.
	 */
	void snapshot(ObjectWrapper bitmap) throws RemoteException;

	void setOnMarkerDragListener(MarkerDragListener listener) throws RemoteException;

	Location getMyLocation() throws RemoteException;

	/**
	 * Receives full CameraPosition values, whereas the move, move-canceled and idle listeners
	 * carry no arguments at all.
	 */
	void setOnCameraChangeListener(CameraChangeListener listener) throws RemoteException;

	void setOnMyLocationButtonClickListener(MyLocationButtonClickListener listener) throws RemoteException;

	void setMapId(String mapId) throws RemoteException;

	/**
	 * Separate from setOnMarkerClickListener: both concern marker clicks but take different
	 * callback types.
	 */
	void setOnMarkerClickCallback(OnMarkerClickCallback callback) throws RemoteException;

	float getMinZoomLevel() throws RemoteException;

	GroundOverlay addGroundOverlay(GroundOverlayOptions options) throws RemoteException;

	void setOnMapLoadedCallback(PolygonClickListener listener) throws RemoteException;

	boolean isIndoorLevelPickerEnabled() throws RemoteException;

	void setOnInfoWindowClickListener(InfoWindowClickListener listener) throws RemoteException;

	void setOnMapTouchListener(OnMapTouchListener listener) throws RemoteException ;

	void setMaxZoomPreference(float zoom) throws RemoteException;

	void setOnCircleClickListener(OnCircleClickListener listener) throws RemoteException;

	void snapshotWithOptions(SnapshotReadyCallback callback, ObjectWrapper bitmap) throws RemoteException;
	    

	/**
	 * Takes a CameraMoveStartedListener, whose callback carries an int, while
	 * setOnCameraMoveStartedListener takes a CameraMoveStartedCallback; the two types are not
	 * interchangeable.
	 */
	void setOnCameraZoomChangeListener(CameraMoveStartedListener listener) throws RemoteException;

}
