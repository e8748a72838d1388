/*
 * Shows a list of gas stations from the intent as markers on a Google map, and lets the user start
 * navigation to one of them. initMapView reads the serialized GasStationResult, adds one tinted
 * marker per station and stores each marker's station in markerObjectHash. The custom info-window
 * adapter and the info-window click listener both look the tapped station up in that map. A click
 * on an info window opens a confirmation dialog built by ShowGasstationOrStartNavigationUtility.
 * onCreate shows the stored search radius, and own-position updates replace the own-location
 * overlay before the marker is redrawn.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.fueling.GasStation;
import de.obvitix.mobile.android.spedionapp.model.fueling.GasStationResult;
import de.obvitix.mobile.android.spedionapp.ui.poi.CurrentOwnLocationOverlay;
import de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2.AbstractMapsV2GoogleActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.text.MessageFormat;

public class FuelAndPayMapsV2GoogleActivity extends AbstractMapsV2GoogleActivity {

	public static final String EXTRA_GASSTATION_RESULT = "GasStationResult";
	
	/**
	 * Builds a 64x64 marker bitmap from the ic_gas_station drawable tinted with markerColor: the
	 * drawable is painted at its intrinsic size onto an ARGB_8888 bitmap, then scaled.
	 */
	private Bitmap getGasStationMarkerBitmap(int markerColor)
	{
		Drawable markerDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_gas_station, null);
		if( markerDrawable != null )
		{
			DrawableCompat.setTint(markerDrawable, markerColor);
		}

		Bitmap markerBitmap = null;
		if( markerDrawable != null )
		{
			// Drawable.draw paints only inside the drawable's bounds, so without these bounds the
			// bitmap would stay empty.
			markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());
			markerBitmap = Bitmap.createBitmap(markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}
		if( markerBitmap != null )
		{
			markerDrawable.draw(new Canvas(markerBitmap));
		}

		// Scaling without filtering gives every marker the same 64x64 pixel size whatever the
		// drawable's intrinsic size; a drawable that is not square is stretched.
		markerBitmap = Bitmap.createScaledBitmap(markerBitmap, 64, 64,false);

		return markerBitmap;
	}
	/**
	 * Search radius in kilometres from the preferences, with 20 when no value is stored.
	 */
	private Double getGasStationSearchRadius()
	{
		return PrefsHelper.loadDoublePref(this, "FUEL_AND_PAY_SEARCH_RADIUS_IN_KM", 20d);
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_fuel_and_pay_map_activity);
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_fueling_map_activity;
	}

	@Override
	protected void initMapView() {
		initMapView(false, false, false, false);

        GasStationResult gasStationResult = (GasStationResult)getIntent().getSerializableExtra(EXTRA_GASSTATION_RESULT);
        // The markers, the info-window handlers and the layout listener are set up only when the
        // extra holds at least one station; with a missing extra or an empty list, none of them is
        // registered.
        if( gasStationResult != null && gasStationResult.GasStations != null && !gasStationResult.GasStations.isEmpty() )
        {
            initGasStationMarkers(gasStationResult);
            initMarkerOnClickActions();
            registerMapLayoutDoneListener();
        }

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Anzeige des Suchradius/Entfernung
		TextView txtFuelingSearchRadius = (TextView) this.findViewById(R.id.fueling_map_search_radius_text);
		// MessageFormat puts the radius into the resource string using the locale's number format,
		// so a stored 20.0 appears as "20".
		txtFuelingSearchRadius.setText(MessageFormat.format(getString(R.string.fuel_and_pay_map_search_radius), getGasStationSearchRadius()));

	}

	@Override
	protected void onOwnPositionChanged(GpsInfo location)
	{
		// Aktuelle eigene Position wurde geändert.
		// Position anzeigen
        ownLocation = new CurrentOwnLocationOverlay(location.location);
        setOwnPositionMarker();
    }

    private void initGasStationMarkers(GasStationResult gasStationResult)
    {
        // Both icons are built once and shared by all markers: black for available stations, red
        // for unavailable ones.
        BitmapDescriptor markerOpenBd = BitmapDescriptorFactory.fromBitmap(this.getGasStationMarkerBitmap(getResources().getColor(R.color.obvitix_black)));
        BitmapDescriptor markerClosedBd = BitmapDescriptorFactory.fromBitmap(this.getGasStationMarkerBitmap(getResources().getColor(R.color.obvitix_red)));

        LatLng latLng;
        Marker marker;
        MarkerOptions markerOptions;

        for(GasStation station : gasStationResult.GasStations)
        {
            latLng = new LatLng(station.Latitude, station.Longitude);
            markerOptions = new MarkerOptions().position(latLng);
            markerOptions.icon(station.isAvailable ? markerOpenBd : markerClosedBd);
            marker = mMap.addMarker(markerOptions);
            // This marker-to-station entry is the only link the info-window adapter and the click
            // listener have back to the station.
            markerObjectHash.put(marker, station);
        }
    }

    private void initMarkerOnClickActions()
    {
        // hiermit überschreibe ich das InfoWindow des Marker mit eigenem Layout
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // With null here, the map keeps its default window frame and fills it with the view
            // from getInfoContents.
            public View getInfoWindow(Marker marker) {
                // null muss returnt werden, sonst wird nicht meine Custom-View verwendet
                return null;
            }

            // Defines the contents of the InfoWindow
            public View getInfoContents(Marker marker) {

                // Daten des geklickten Marker holen
                GasStation gasStation = (GasStation) markerObjectHash.get(marker);
                // A marker with no station entry gets null, so the map shows its default contents
                // for it.
                if( gasStation == null )
                {
                    return null;
                }

                // Each text view below is made visible only when its value is non-empty; otherwise
                // it keeps the visibility set in the layout file.
                View infoWindowLayoutView = getLayoutInflater().inflate(R.layout.layout_fueling_info_window, null);

                TextView txtFuelInfoTitle = (TextView) infoWindowLayoutView.findViewById(R.id.fueling_info_title);
                if( gasStation.StationName != null && !gasStation.StationName.isEmpty() )
                {
                    txtFuelInfoTitle.setText(gasStation.StationName);
                    txtFuelInfoTitle.setVisibility(View.VISIBLE);
                }

                TextView txtFuelInfoStreet = (TextView) infoWindowLayoutView.findViewById(R.id.fueling_info_street);
                if( gasStation.Address != null && gasStation.Address.Street != null && !gasStation.Address.Street.isEmpty() )
                {
                    txtFuelInfoStreet.setText(gasStation.Address.Street);
                    txtFuelInfoStreet.setVisibility(View.VISIBLE);
                }

                TextView txtFuelInfoCity = (TextView) infoWindowLayoutView.findViewById(R.id.fueling_info_city);
                // The city line needs both the postal code and the city, joined with one space; if
                // either one is missing or empty, the line is not shown.
                if( gasStation.Address != null && gasStation.Address.City != null && !gasStation.Address.City.isEmpty()
                        && gasStation.Address.PostalCode != null && !gasStation.Address.PostalCode.isEmpty() )
                {
                    txtFuelInfoCity.setText(gasStation.Address.PostalCode + " " + gasStation.Address.City);
                    txtFuelInfoCity.setVisibility(View.VISIBLE);
                }

                return infoWindowLayoutView;
            }
        });

        // func to handle BubbleTap of Marker
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener(){
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Exceptions from the lookup, the cast or the dialog are logged here, so they do
                // not leave the map's click callback.
                try
                {
                    GasStation poiClicked = (GasStation) markerObjectHash.get(marker);
                    if( poiClicked != null )
                    {
                        openNavigationDialogForStation(FuelAndPayMapsV2GoogleActivity.this, poiClicked);
                    }
                }
                catch( Exception ex )
                {
                    LogEx.e(ex);
                }
            }});

    }

    // Navigationsabfrage anzeigen, nachdem das InfoWindow eines Marker angeclickt wurde.
    static void openNavigationDialogForStation(FuelAndPayMapsV2GoogleActivity activity, GasStation station) {
        activity.showStartNavigationDialog(station);
    }

    /**
     * Passing this works because the activity is an AbstractDataServiceClient through its base
     * class, which the utility needs for dialogs and navigation.
     */
    private void showStartNavigationDialog(GasStation destination) {
        ShowGasstationOrStartNavigationUtility navigationUtil = new ShowGasstationOrStartNavigationUtility(destination, this);
        Dialog alertDialog = navigationUtil.createNavigationConfirmationDialog();
        alertDialog.show();
    }

}
