/*
 * Base activity that shows a Google map with the user's own position, a searched address, an
 * address search with a saved history, a satellite toggle and a follow-my-position mode. onCreate
 * sets the layout, reuses or adds the map fragment, creates the timeout helper and restores the
 * toggle states from the view model. onResume calls setUpMapIfNeeded, which waits for the map and
 * then calls the subclass's initMapView. While follow mode is on, updateRunnable requests a GPS
 * position every 10 s, and each reply reaches the subclass through onOwnPositionChanged. A typed
 * search is resolved by the address dialog, and its result in onAddressResolved replaces the
 * markers and moves the camera; mMap stays null until the map is ready.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsPositionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.poi.CurrentOwnLocationOverlay;
import de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve.AddressResolveProgressDialoge;
import de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve.IOnAddressResolveResultListener;
import de.obvitix.mobile.android.spedionapp.ui.util.UiHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnCheckedChangeListener;
import de.obvitix.mobile.android.spedionapp.util.ui.ToggleImageButton;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractMapsV2GoogleActivity extends AbstractDataServiceClient {

	/**
	 * Holds the satellite and follow-mode flags. onCreate reads them back into the toggle buttons,
	 * so a recreated activity shows the same state.
	 */
	private MapsViewModel mapViewModel;


	protected static final String MAP_FRAGMENT_TAG = "trafficmap";

	protected static final String EXTRA_SEARCHED_LOCATION = "EXTRA_SEARCHED_LOCATION";
	protected static final String EXTRA_OWN_LOCATION = "EXTRA_OWN_LOCATION";
	protected static final String EXTRA_ZOOM = "EXTRA_ZOOM";
	
	/**
	 * Zoom used when showAllMarkers has exactly one marker to show and is not including the own
	 * position.
	 */
	protected static final float SINGLE_MARKER_DEFAULT_ZOOM = 13f;

	/**
	 * Filled only by onRestoreInstanceState; setOwnPositionMarker uses it when no live location is
	 * known yet.
	 */
	protected LatLng restoredOwnPosition = null;
	/**
	 * 0 means no zoom was restored. initMapView and startAtOwnPosition both test for that value.
	 */
	protected float restoredZoomLevel = 0;

	// Object which displays location of the user
	protected CurrentOwnLocationOverlay ownLocation;

	// saves the searched /selected position
	protected Place searchedPosition;


	// Null until the map is ready.
	protected GoogleMap mMap;
	
	protected SupportMapFragment mMapFragment;

	protected ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

	/**
	 * Schedules updateRunnable on the Handler created in onCreate. It must exist before any
	 * follow-toggle callback, onResume or onPause uses it.
	 */
	protected SameThreadTimeoutHelper st;

	/**
	 * Polling loop: each run requests one position and then schedules itself again 10000 ms later,
	 * so polling continues until stopTimeout is called by the toggle being switched off or by
	 * onPause.
	 */
	protected final Runnable updateRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			LogEx.v("MapsV2");
			getPosition();

			st.stopLastAndSetNewTimeout(10000 , updateRunnable);
		}

	};

	/**
	 * Follow-mode toggle: stores the flag in the view model. When switched on, it starts polling
	 * after 10 ms; when switched off, it cancels the pending run.
	 */
	protected final OnCheckedChangeListener toggleButtonChangeListener = new OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(View button, boolean isChecked)
		{
			mapViewModel.isFollowMyPositionModeOn.setValue(isChecked);
			if (isChecked)
			{
				// activate update runnable
				st.stopLastAndSetNewTimeout(10 , updateRunnable);
			}
			else
			{
				st.stopTimeout(updateRunnable);
			}
		}

	};

	/**
	 * Only builds the listener; registerMapLayoutDoneListener attaches it. On the first layout
	 * pass it marks the map as laid out, fits the markers and detaches itself, so it runs once.
	 * Fitting bounds with padding needs a map view that already has a size.
	 */
	protected void initMapLayoutDoneListener()
	{
		onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout()
			{
				isMapLayoutFinished = true;
				showAllMarkers(false, false);
				removeMapLayoutDoneListener();
			}

		};
	}

	/**
	 * Passes resolved addresses from the dialog on to the overridable onAddressResolved.
	 */
	private final IOnAddressResolveResultListener addressResolveResultListener = new IOnAddressResolveResultListener(){

		@Override
		public void onAddressResolved(Address address)
		{
			LogEx.v("onAddressResolved");
			AbstractMapsV2GoogleActivity.this.onAddressResolved(address);
		}

	};


	/**
	 * Drop-down source for the search field. It gets its own list, separate from
	 * adressSearchHistorySet, and searchAdress adds new terms to both.
	 */
	private ArrayAdapter<String> adressSearchHistoryAdapter;
	/**
	 * Ordered oldest first; searchAdress caps it at 50 entries and persists it after each new
	 * term.
	 */
	private final LinkedList<String> adressSearchHistorySet = new LinkedList<String>();

	/**
	 * Markers that camera fitting should cover. In this class the own-position marker is never put
	 * here, and the searched-position marker is stored with a null value.
	 */
	protected HashMap<Marker, Object> markerObjectHash = new HashMap<Marker, Object>();

	/**
	 * Stays false until the first global layout, so camera fits requested earlier are skipped. The
	 * layout listener repeats the fit once the map has a size.
	 */
	protected boolean isMapLayoutFinished = false;

	protected void registerMapLayoutDoneListener()
	{
		final LinearLayout mapLayout = (LinearLayout)findViewById(R.id.layout_result_map_activity);
		mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	/**
	 * Tolerates being called before initMapLayoutDoneListener has built the listener.
	 */
	protected void removeMapLayoutDoneListener()
	{
		if (onGlobalLayoutListener != null)
		{
			final LinearLayout mapLayout = (LinearLayout)findViewById(R.id.layout_result_map_activity);
			mapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		}
	}

	/**
	 * Goes through getMapAsync, so it works even before mMap has been assigned. Checked selects
	 * the hybrid map type and unchecked the normal one.
	 */
	protected final OnCheckedChangeListener toggleButtonSatelliteChangeListener = new OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(View button, boolean isChecked)
		{
			if (mMapFragment != null) {
				mMapFragment.getMapAsync(googleMap -> {
					mapViewModel.isSatelliteViewModeOn.setValue(isChecked);
					if (isChecked)
					{
						googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					}
					else
					{
						googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					}
				});
			}

		}

	};


	public static final String HIDE_ACTION_BAR_BUTTONS = "HIDE_ACTION_BAR_BUTTONS";

	@Override
	protected Dialog onCreateDialog(int id)
	{

		// The address dialog helper gets the first chance to build the dialog for this id; super
		// handles it only when the helper returns null.
		Dialog dialog = AddressResolveProgressDialoge.getInstance(this, addressResolveResultListener).onCreateDialog(id);
		if (dialog != null)
		{
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	protected ToggleImageButton getSatelliteToggleButton()
	{
		return (ToggleImageButton)findViewById(R.id.btn_map_satellite_toggle);
	}

	protected ToggleImageButton getGPSToggleButton()
	{
		return (ToggleImageButton)findViewById(R.id.btn_map_position_toggle);
	}

	protected ImageButton getNaviButton()
	{
		return (ImageButton)findViewById(R.id.imageButtonNavi);
	}

	protected ImageButton getSearchButton()
	{
		return (ImageButton)findViewById(R.id.imageButtonSearch);
	}

	protected AutoCompleteTextView getSearchEditText()
	{
		LogEx.v("MapsV2");
		return (AutoCompleteTextView)findViewById(R.id.editTextAdressSearch);
	}

	protected Button getOKButton()
	{
		return (Button)findViewById(R.id.btt_ok);
	}

	/**
	 * Persists the custom state. Current list for persistence is: <br>
	 * - own location coordinates<br>
	 * - map zoom level<br>
	 * - searched / selected position
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// searchedPosition may be null. The own position and the zoom are written only when a
		// marker and a map exist.
		outState.putSerializable(EXTRA_SEARCHED_LOCATION, searchedPosition);
		if (ownPositionMarker != null)
		{
			outState.putParcelable(EXTRA_OWN_LOCATION, ownPositionMarker.getPosition());
		}
		if (mMap != null)
		{
			outState.putFloat(EXTRA_ZOOM, mMap.getCameraPosition().zoom);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Restores the custom state. Current list for persistence is: <br>
	 * - own location coordinates<br>
	 * - map zoom level<br>
	 * - searched / selected position
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			searchedPosition = (Place)savedInstanceState.getSerializable(EXTRA_SEARCHED_LOCATION);
			restoredOwnPosition = (LatLng)savedInstanceState.getParcelable(EXTRA_OWN_LOCATION);
			// Bundle.getFloat returns 0 when the key is absent, which the rest of the class reads
			// as no restored zoom.
			restoredZoomLevel = savedInstanceState.getFloat(EXTRA_ZOOM);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Overload used by subclasses. defaultLocationShow controls the GPS and satellite toggles, and
	 * searchVisible controls the search row.
	 */
	protected void initMapView(boolean searchVisible, boolean satelliteVisible, boolean trafficEnabled, boolean defaultLocationShow)
	{
		// Config map
		mMap.getUiSettings().setMyLocationButtonEnabled(false);
		mMap.getUiSettings().setZoomControlsEnabled(true);

		// only if all map buttons exist in the layout
		if (getGPSToggleButton() != null & getSatelliteToggleButton() != null & getSearchButton() != null & getOKButton() != null)
		{
			// The non-short-circuit & makes all four view lookups run; this block is entered only
			// when every one of them is present.
			hideNotUsedButtons(defaultLocationShow, searchVisible);

			mMap.setTrafficEnabled(trafficEnabled);

			// check for satellite view
			if (satelliteVisible && getSatelliteToggleButton().isChecked())
			{
				mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}
			else
			{
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		}

		// If restored zoom level exist use this level
		if (restoredZoomLevel != 0)
		{
			LogEx.v("zoom: !=0 ");
			// Zoom choice: a restored zoom wins. Otherwise zoom 10 is used when a real own
			// location exists, and zoom 3 (world view) when it does not.
			mMap.moveCamera(CameraUpdateFactory.zoomTo(restoredZoomLevel));
		}
		// No restored zoom level exist. Check if we have position data
		else if (ownLocation != null && ownLocation.toLatLngOrDefault() != CurrentOwnLocationOverlay.DEFAULT_LAT_LNG)
		{
			// != compares references, so this branch runs only when toLatLngOrDefault returns an
			// object other than the shared DEFAULT_LAT_LNG constant.
			mMap.moveCamera(CameraUpdateFactory.zoomTo(10));
		}
		// If own position could also not be found use worldview map.
		else
		{
			mMap.moveCamera(CameraUpdateFactory.zoomTo(3));
		}

		// disable default GPS button and implement own one with custom handling
		mMap.setMyLocationEnabled(false);

	}

	/**
	 * When defaultLocationShow is false, both the GPS and the satellite toggles are hidden. When
	 * searchVisible is false, the search row is hidden.
	 */
	private void hideNotUsedButtons(boolean defaultLocationShow, boolean searchVisible)
	{

		// check for gps button
		if (!defaultLocationShow)
		{
			if (getGPSToggleButton() != null)
			{
				findViewById(R.id.btn_map_position_toggle).setVisibility(View.GONE);
			}

			if (findViewById(R.id.btn_map_satellite_toggle) != null)
			{
				findViewById(R.id.btn_map_satellite_toggle).setVisibility(View.GONE);
			}
		}

		// check for search frame
		if (!searchVisible)
		{
			if (findViewById(R.id.map_container_search_and_buttons) != null)
			{
				findViewById(R.id.map_container_search_and_buttons).setVisibility(View.GONE);
			}
			if (findViewById(R.id.editTextAdressSearch) != null)
			{
				findViewById(R.id.editTextAdressSearch).setVisibility(View.GONE);
			}
			if (findViewById(R.id.imageButtonSearch) != null)
			{
				// INVISIBLE rather than GONE keeps the button's space in the layout.
				findViewById(R.id.imageButtonSearch).setVisibility(View.INVISIBLE);
			}

			if (findViewById(R.id.focusDummy) != null)
			{
				findViewById(R.id.focusDummy).setVisibility(android.view.View.GONE);
			}

		}
	}

	protected void goToCurrentPosition()
	{
		// Moves the camera only while follow mode is on; ownLocation must not be null here.
		if (getGPSToggleButton().isChecked())
		{
			mMap.animateCamera(CameraUpdateFactory.newLatLng(ownLocation.toLatLngOrDefault()));
		}
	}

	protected void zoomToMarkers(LatLngBounds.Builder bounds, boolean animate)
	{
		// The bounds builder must contain at least one point, because LatLngBounds.Builder.build
		// fails on an empty builder.
		CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds.build(), getZoomToMarkersCenteredMarkersPadding());
		if (animate)
		{
			mMap.animateCamera(update);
		}
		else
		{
			mMap.moveCamera(update);
		}
	}

	public int getZoomToMarkersCenteredMarkersPadding()
	{
		// Padding in pixels around the fitted bounds; subclasses may override it.
		return 50;
	}

	protected void zoomToSingleMarker(LatLng latLng, boolean animate)
	{
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, SINGLE_MARKER_DEFAULT_ZOOM);
		if (animate)
		{
			mMap.animateCamera(update);
		}
		else
		{
			mMap.moveCamera(update);
		}
	}

	protected void zoomToCurrentPosition()
	{
		zoomToPosition(ownLocation.toLatLngOrDefault());

	}

	protected void zoomToPosition(LatLng latLng)
	{
		// Fixed zoom of 10, the same level that initMapView uses when the own location is known.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
	}

	protected void addMarkerForSearchedPosition()
	{
		// Needs searchedPosition and mMap to be non-null. The null value records the marker for
		// fitting without any attached object.
		Marker m = mMap.addMarker(new MarkerOptions().position(searchedPosition.getLatLng()));
		markerObjectHash.put(m, null);
	}

	protected void clearAllMarkersExceptOwnPosition()
	{
		LogEx.v("MapsV2");

		// mMap.clear also removes the own-position marker, so setOwnPositionMarker adds it back
		// afterwards.
		markerObjectHash.clear();
		mMap.clear();
		setOwnPositionMarker();
	}

	protected void initMarkers()
	{

		if (searchedPosition != null)
		{
			LogEx.v("searchedPosition != null");
			addMarkerForSearchedPosition();
		}
		setOwnPositionMarker();
		// If the layout is not finished yet, the global layout listener does this fit later.
		if (isMapLayoutFinished)
		{
			showAllMarkers(false, false);
		}
	}

	protected void startAtOwnPosition()
	{
		LogEx.v("MapsV2 init" + ownLocation);
		if (ownLocation != null)
		{
			// The stored preference must be a numeric string, because Float.valueOf throws
			// otherwise. It is read even when the default-location branch below does not use it.
			float defaultZoomLevel = Float.valueOf(PrefsHelper.loadPref(this, "TRAFFIC_MODULE_DEFAULT_ZOOM_LEVEL"));
			// When only the default location is known, the camera opens at zoom 3 unless a zoom
			// was restored; otherwise the restored zoom or the preference zoom is used.
			if (ownLocation.toLatLngOrDefault() == CurrentOwnLocationOverlay.DEFAULT_LAT_LNG)
			{
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ownLocation.toLatLngOrDefault(), restoredZoomLevel != 0 ? restoredZoomLevel
					: 3));
			}
			else
			{
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ownLocation.toLatLngOrDefault(), restoredZoomLevel != 0 ? restoredZoomLevel : defaultZoomLevel));
			}
		}
	}

	protected BitmapDescriptor getBitmapDescriptor(int id)
	{
		// Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, because marker icons
		// take a bitmap descriptor. Bitmap.createBitmap rejects sizes ≤ 0, which drawables without
		// an intrinsic size report.
		Drawable vectorDrawable = ContextCompat.getDrawable(this, id);
		int h = vectorDrawable.getIntrinsicHeight();
		int w = vectorDrawable.getIntrinsicWidth();
		vectorDrawable.setBounds(0, 0, w, h);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		vectorDrawable.draw(canvas);
		return BitmapDescriptorFactory.fromBitmap(bm);
	}

	protected void getMapAsync(OnMapReadyCallback callback)
	{
		mMapFragment.getMapAsync(callback);
	}

	/**
	 * Complete map init is done in this method.
	 * 
	 */
	protected void setUpMapIfNeeded()
	{
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null)
		{
			// Try to obtain the map from the SupportMapFragment.
			mMapFragment.getMapAsync(googleMap -> {
				// mMap is assigned before initMapView runs, so the subclass can use it there.
				// Later calls take the else branch and call initMapView straight away, on every
				// onResume.
				mMap = googleMap;
				initMapView();
			});
		}
		else
		{
			initMapView();
		}
	}

	/**
	 * Runs every time setUpMapIfNeeded completes, with mMap already set.
	 */
	protected abstract void initMapView();

	protected int getLayout()
	{
		return R.layout.layout_abstract_maps_v2_activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before any view lookup below; a subclass that returns 0 skips
		// setContentView.
		if (getLayout() != 0)
		{
			setContentView(getLayout());
		}

		super.onCreate(savedInstanceState);

		mapViewModel = ViewModelProviders.of(this).get(MapsViewModel.class);

		// Try to obtain the map from the SupportMapFragment.
		mMapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
		initSearch();
		initAdressSearchHistory();

		// Check if we were successful in obtaining the map.
		if (mMapFragment == null)
		{
			LogEx.v("start");
			mMapFragment = SupportMapFragment.newInstance();

			final FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
			fm.add(R.id.layout_result_map_activity, mMapFragment, MAP_FRAGMENT_TAG);
			fm.commit();

			LogEx.v("startAtOwnPosition2");

		}

		// Created before the toggles get their listeners and checked states, because the follow
		// listener uses st.
		st = new SameThreadTimeoutHelper(new Handler());
		st.init();

		if (getSatelliteToggleButton() != null)
		{

			getSatelliteToggleButton().setOnCheckedChangeListener(toggleButtonSatelliteChangeListener);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				getSatelliteToggleButton().setTooltipText(getString(R.string.switch_between_map_and_sat_view));

			}
			// Boolean.TRUE.equals treats a flag that was never set (null) as false.
			getSatelliteToggleButton().setChecked(Boolean.TRUE.equals(mapViewModel.isSatelliteViewModeOn.getValue()));
		}

		if (getGPSToggleButton() != null)
		{
			getGPSToggleButton().setOnCheckedChangeListener(toggleButtonChangeListener);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				getGPSToggleButton().setTooltipText(getString(R.string.follow_own_position));

			}
			getGPSToggleButton().setChecked(Boolean.TRUE.equals(mapViewModel.isFollowMyPositionModeOn.getValue()));
		}
		
		// Only builds the layout listener; a subclass must call registerMapLayoutDoneListener to
		// attach it.
		initMapLayoutDoneListener();
	}

	public String[] loadAddressSearchHistory()
	{
		// Stored as a string array under one preference key; an empty array is returned when
		// nothing is stored.
		return PrefsHelper.loadObject(this, "ADDRESS_SEARCH_HISTORY", new String[]{});
	}

	public void saveAddressSearchHistory(String[] adressSearchHistory)
	{
		PrefsHelper.saveObject(this, "ADDRESS_SEARCH_HISTORY", adressSearchHistory);
	}

	protected void initAdressSearchHistory()
	{
		if (getSearchEditText() != null)
		{
			String[] history = loadAddressSearchHistory();
			// The adapter is given its own LinkedList copy, so adding to the adapter does not
			// change adressSearchHistorySet.
			adressSearchHistoryAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, new LinkedList<String>(Arrays.asList(history)));
			adressSearchHistorySet.addAll(Arrays.asList(history));
			getSearchEditText().setAdapter(adressSearchHistoryAdapter);
		}
	}

	protected void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search field's window token, so the search field must exist.
		imm.hideSoftInputFromWindow(getSearchEditText().getWindowToken(), 0);
	}

	protected void disableRefreshAndNaviButton()
	{
		// Runs on every onStart, so the refresh and navigation action bar buttons start disabled
		// each time the activity becomes visible.
		getActionBarManager().setRefresh(false);
		getActionBarManager().setNavigation(false);
	}

	@Override
	public void startNavi()
	{
		process(new NavigateProcessBundle().buildBundle());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		disableRefreshAndNaviButton();
	}

	@Override
	public List<DataType> getDataTypes()
	{
		return DataType.getInfoOnly();
	}

	@Override
	protected void onResume()
	{

		setUpMapIfNeeded();

		// These steps run only when the layout contains all four map buttons.
		if (getGPSToggleButton() != null & getSatelliteToggleButton() != null & getSearchButton() != null & getOKButton() != null)
		{

			LogEx.v("Gpstoggled: " + getGPSToggleButton().isChecked());
			if (getGPSToggleButton() != null && getGPSToggleButton().isChecked())
			{
				// Follow mode is still on, so polling restarts at once (0 ms) rather than after
				// the usual 10 s.
				st.stopLastAndSetNewTimeout(0 , updateRunnable);
			}

			if (searchedPosition == null)
			{
				// Navigation stays disabled until a searched position exists; onAddressResolved
				// enables it.
				getNaviButton().setEnabled(false);
			}

			hideKeyboard();

			// Callers can pass HIDE_ACTION_BAR_BUTTONS=true in the intent to disable all action
			// bar buttons.
			if (getIntent() != null && getIntent().getBooleanExtra(HIDE_ACTION_BAR_BUTTONS, false))
			{
				disableAllActionbarButtons();
			}

		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// Polling is restarted in onResume when follow mode is still on.
		st.stopTimeout(updateRunnable);
		super.onPause();
	}

	/**
	 * Called from the bundle visitor with each GPS reply that arrives.
	 */
	protected abstract void onOwnPositionChanged(GpsInfo gps);

	protected void onAddressResolved(Address address)
	{
		// Unchecks the follow toggle before the camera is moved to the result.
		getGPSToggleButton().setChecked(false);
		clearAllMarkersExceptOwnPosition();
		if (searchedPosition == null)
		{
			// An existing Place is reused, so only LAT and LON change and its other fields are
			// kept. For example, latitude 52.5 is stored as the string "52.5".
			searchedPosition = new Place();
			searchedPosition.LAT = String.valueOf(address.getLatitude());
			searchedPosition.LON = String.valueOf(address.getLongitude());
		}
		else
		{
			searchedPosition.LAT = String.valueOf(address.getLatitude());
			searchedPosition.LON = String.valueOf(address.getLongitude());
		}
		addMarkerForSearchedPosition();
		showSearchedAdressMarker(true);

		getNaviButton().setEnabled(true);
	}

	protected void initSearch()
	{
		if (getSearchEditText() != null)
		{
			// start the search when the keyboard's done action is hit
			getSearchEditText().setOnEditorActionListener(new TextView.OnEditorActionListener(){
				@Override
				public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
				{
					if (actionId == EditorInfo.IME_ACTION_DONE)
					{
						searchAdress();
					}
					// Returning false leaves the action unconsumed, so the default IME handling
					// still runs after the search starts.
					return false;
				}
			});
		}
	}

	/**
	 * Example: with one searched marker and withOwnPosition false, zoomToSingleMarker uses zoom
	 * 13. With two markers, or with the own position included, the camera fits their bounds with
	 * 50 px padding.
	 */
	protected void showAllMarkers(boolean withOwnPosition, boolean animated)
	{
		if (isMapLayoutFinished)
		{
			LogEx.v("MapsV2");

			LatLngBounds.Builder b = new LatLngBounds.Builder();
			for (Marker marker : markerObjectHash.keySet())
			{
				b.include(marker.getPosition());
			}
			if (withOwnPosition)
			{
				setOwnPositionMarker();

				if (ownPositionMarker != null)
				{
					Log.v("abstractMaps", "markers");
					b.include(ownPositionMarker.getPosition());
				}
			}
			if (markerObjectHash.size() == 1 && !withOwnPosition)
			{

				for (Marker marker : markerObjectHash.keySet())
				{
					zoomToSingleMarker(marker.getPosition(), animated);
				}

			}
			else if (!markerObjectHash.isEmpty() || withOwnPosition)
			{
				zoomToMarkers(b, animated);
			}
		}
	}

	public void showSearchedAdressMarker(boolean animated)
	{
		Marker searchedAdressMarker = null;
		// Keeps the last marker visited before reaching the own marker. After
		// clearAllMarkersExceptOwnPosition the map holds only the searched marker, so that is the
		// one chosen.
		for (Marker marker : markerObjectHash.keySet())
		{
			if (marker.equals(ownPositionMarker))
			{
				break;
			}
			searchedAdressMarker = marker;
		}

		if (searchedAdressMarker != null)
		{
			// Centers on the chosen marker at zoom 10.
			CameraUpdate update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(searchedAdressMarker.getPosition(), 10));
			if (animated)
			{
				mMap.animateCamera(update);
			}
			else
			{
				mMap.moveCamera(update);
			}
		}
	}

	@Override
	public void onRefreshClick()
	{

	}

	@Override
	public void onNavigationClick()
	{
		startNavi();
	}

	@Override
	public void onHomeClick()
	{
		UiHelper.goHome(this);
	}

	private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor(){

		@Override
		public void visit(GpsPositionGetBundle positionBundle)
		{
			// Errors from reading the bundle or from the subclass callback are logged, so they do
			// not propagate out of the visitor.
			try
			{
				LogEx.v("GPS Update receive");
				// Get position information
				GpsInfo gpsInfo = positionBundle.getPostion();
				onOwnPositionChanged(gpsInfo);
			}
			catch (Exception e)
			{
				LogEx.e(e);
			}
		}

	};

	@Override
	public IGetBundleVisitor getGetBundleVisitor()
	{
		return getBundleVistor;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor()
	{
		// This class handles no process results.
		return null;
	}

	private void getPosition()
	{
		LogEx.v("MapsV2 get Position");
		get(new GpsPositionGetBundle().buildBundle());
	}

	@Override
	public void onDataServiceConnected()
	{

	}

	/**
	 * Method is called when ever the search button is pressed.
	 */
	public void onSearchClicked(View sender)
	{
		searchAdress();
	}

	public void searchAdress()
	{
		String searchTerm = getSearchEditText().getText().toString();
		// An empty term skips resolving, but the keyboard is still hidden and focus still cleared
		// below.
		if (searchTerm != null && !searchTerm.equals(""))
		{
			LogEx.v("Suche Adresse " + searchTerm);
			// Duplicates are not stored again. The 51st new term pushes the history over 50, so
			// the oldest entry is dropped before saving.
			if (!adressSearchHistorySet.contains(searchTerm))
			{
				adressSearchHistorySet.addLast(searchTerm);
				if (adressSearchHistorySet.size() > 50)
				{
					adressSearchHistorySet.removeFirst();
				}
				saveAddressSearchHistory(adressSearchHistorySet.toArray(new String[0]));
				adressSearchHistoryAdapter.add(searchTerm);
			}

			AddressResolveProgressDialoge addressResolveProgressDialoge = AddressResolveProgressDialoge.getInstance(this, addressResolveResultListener);
			// The result comes back through addressResolveResultListener into onAddressResolved.
			addressResolveProgressDialoge.resolve(searchTerm);
		}
		else
		{
			LogEx.v("Suche Adresse null");
		}

		hideKeyboard();
		getSearchEditText().clearFocus();

	}

	/**
	 * Marker of the own position.
	 */
	protected Marker ownPositionMarker;

	protected void setOwnPositionMarker()
	{
		try
		{
			BitmapDescriptor ownPositionIcon = getBitmapDescriptor(R.drawable.ic_maps_indicator_current_position);

			Marker currentMarker = null; 

			// A live location that is not the default constant wins; otherwise the restored
			// position is used. If neither exists, the existing marker is kept.
			if (ownLocation != null && ownLocation.toLatLngOrDefault() != CurrentOwnLocationOverlay.DEFAULT_LAT_LNG) {
				// An anchor of (0.5, 0.5) centers the icon on the point.
				currentMarker = mMap.addMarker(new MarkerOptions().position(ownLocation.toLatLngOrDefault()).icon(ownPositionIcon).anchor(0.5f, 0.5f));
			} else if (restoredOwnPosition != null) {
				currentMarker = mMap.addMarker(new MarkerOptions().position(restoredOwnPosition).icon(ownPositionIcon).anchor(0.5f, 0.5f));
			}

			if (currentMarker != null)
			{
				// The new marker is added before the old one is removed, so exactly one
				// own-position marker remains.
				if (ownPositionMarker != null)
				{
					ownPositionMarker.remove();
				}
				ownPositionMarker = currentMarker;
			}
		}
		catch (Exception e)
		{
			// Failures such as a map that is not ready yet are logged and leave the current marker
			// unchanged.
			LogEx.e(e);
		}
	}

	public void onNaviClicked(View sender)
	{

		NavigateProcessBundle p = new NavigateProcessBundle();
		try
		{
			// Without a searched position the bundle carries no destination.
			if (searchedPosition != null)
			{
				p.putDestination(searchedPosition);
			}
		}
		catch (IOException e)
		{
			// If putDestination throws, the error is logged and the bundle is still processed
			// without a destination.
			LogEx.e(e);
		}
		process(p.buildBundle());
	}

}
