/*
 * Activity that starts navigation to a location given as a URI, either in the
 * DESTINATION_URI_EXTRA extra or as the intent's data. Once the data service connects, it parses
 * latitude and longitude from the URI into a Place, hands that to the destination utility and
 * triggers its navigation action. The activity finishes when the utility reports cancel or select.
 * Dialogs are created by the utility first, with the superclass as a fallback.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.NavigationDestinationByUri;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.ui.poi.ShowDestinationOrStartNavigationUtility;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

public class NavigationByUriStarterActivity extends AbstractDataServiceClient implements ShowDestinationOrStartNavigationUtility.IListener
{
    /**
     * Extra key for the destination URI; when present it takes precedence over the intent data.
     */
    public static String DESTINATION_URI_EXTRA = "DESTINATION_URI_EXTRA";

    ShowDestinationOrStartNavigationUtility showDestinationOrStartNavigationUtility;

    @Override
    protected String getActionBarTitle()
    {
        return getString(R.string.lbl_place_on_maps_title);
    }

    @Override
    public void onCancel()
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_navigation_by_uri_starter_actitivty);
        this.showDestinationOrStartNavigationUtility = new ShowDestinationOrStartNavigationUtility(this, null);
        this.showDestinationOrStartNavigationUtility.setListener(this);

        LogEx.v("Destination URI" + getIntent().getDataString());
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = showDestinationOrStartNavigationUtility.onCreateDialog(id, null);
        // Falls back to the superclass when the utility has no dialog for this ID.
        return dialog != null ? dialog : super.onCreateDialog(id);
    }

    @Override
    public void onDataServiceConnected()
    {
        // hasExtra decides the source, so an extra that is present but holds null yields null and
        // not the data string.
        String uri = getIntent().hasExtra(DESTINATION_URI_EXTRA) ? getIntent().getStringExtra(DESTINATION_URI_EXTRA) : getIntent().getDataString();
        NavigationDestinationByUri navigationDestinationByUri = new NavigationDestinationByUri(uri);
        Place place = new Place();
        // Only latitude and longitude from the parsed URI reach the Place.
        place.setLatLng(new LatLng(navigationDestinationByUri.getLatitude(), navigationDestinationByUri.getLongitude()));
        showDestinationOrStartNavigationUtility.setDestination(place);
        // Starts the utility's navigation flow directly, without waiting for a user click.
        showDestinationOrStartNavigationUtility.onNavigationClick();
    }

    @Override
    public void onSelect()
    {
        finish();
    }

    @Override
    public List<DataType> getDataTypes()
    {
        // This activity supplies no data types; the two visitor getters below likewise return
        // null.
        return null;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor()
    {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor()
    {
        return null;
    }
}
