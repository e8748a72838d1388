/*
 * Lets the user pick a POI group and start a search around the GPS position, around a typed place,
 * or over all entries of the group. On creation a background task loads the POI definition. When
 * it finishes, it selects the first group if none is selected yet, builds the label translator,
 * re-enables the buttons and fills the group list. The position buttons set searchActive and
 * request a GPS bundle, which reaches getBundleVisitor. The place button opens a text dialog whose
 * text is geocoded into onAddressResolved. Both paths end in showPois, which reads the shared
 * selectedGroup, poiSearchType and geoCodingResultName.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsPositionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiDefinition;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiEntry;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiListGroup;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve.AddressResolveProgressDialoge;
import de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve.IOnAddressResolveResultListener;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PoiActivity extends AbstractDataServiceClient implements IOnAddressResolveResultListener {

    /**
     * Map keys shared by createItem and the SimpleAdapter's from-array. POI_GROUP_LIST_ID is bound
     * to no view; it carries the group's index for the click handler.
     */
    private static final String POI_GROUP_LABEL = "poi_group_label";
    private static final String POI_GROUP_LIST_ID = "poi_group_list_id";
    private static final String POI_GROUP_ICON = "poi_group_icon";
    private static final String POI_GROUP_SELECTED = "poi_group_selected";

    /**
     * Dialog id of the city text entry; any other id in onCreateDialog falls through to
     * AddressResolveProgressDialoge.
     */
    private static final int TEXT_EDIT_DIALOG_ID = 1234;

    private PoiDefinition poiDefinition;
    private PoiSearchType poiSearchType;

    private SimpleAdapter poiListAdapter = null;
    /**
     * Set by the two GPS-based buttons and cleared by getBundleVisitor after it handles a
     * position, so position bundles that arrive while no search is pending are ignored.
     */
    private boolean searchActive = false;
    /**
     * Backing list of the group adapter; initList clears and refills it on each call.
     */
    private final List<Map<String, ?>> poiListMap = new LinkedList<>();
    private LanguageTranslator langTranslator = null;
    private PoiListGroup selectedGroup;
    /**
     * Name of the geocoded place passed to the result screen. showPois resets it to empty so a
     * later GPS search does not carry a stale name.
     */
    private String geoCodingResultName = "";

    private AddressResolveProgressDialoge progressDialog;

    /**
     * doInBackground returns null on any exception, and onPostExecute then behaves as if no POIs
     * were defined.
     */
    private class UpdateAsyncTask extends ThreadPoolAsyncTask<Void, Void, PoiDefinition> {
        @Override
        protected PoiDefinition doInBackground(Void... params) {
            try {
                return PoiDefinitionBuilder.getInstance(PoiActivity.this).getPoiDefinition();
            } catch (Exception ex) {
                LogEx.e("Exception: ", ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(PoiDefinition result) {
            super.onPostExecute(result);

            if (result != null) {
                if (result.poiList != null
                        && result.poiList.poiListGroupList != null
                        && result.poiList.poiListGroupList.size() > 0
                        && PoiActivity.this.selectedGroup == null) {
                    // Picks the first group only when nothing is selected yet, so an earlier
                    // selection survives a reload.
                    PoiActivity.this.selectedGroup = result.poiList.poiListGroupList.get(0);
                }
            }

            if (result != null) {
                PoiActivity.this.langTranslator = new LanguageTranslator(PoiActivity.this, result.translation);
            } else {
                // Without a definition there are no translations, so the translator is built
                // without them.
                PoiActivity.this.langTranslator = new LanguageTranslator(PoiActivity.this);
            }

            PoiActivity.this.poiDefinition = result;
            getSpinnerContainer().setVisibility(View.GONE);
            changeButtonAccess(true);
            // Runs after langTranslator is assigned, because initList translates every group label
            // through it.
            initList();
        }
    }

    private void changeButtonAccess(boolean enabled) {
        getButtonMyLocation().setEnabled(enabled);
        getButtonPlaceSearch().setEnabled(enabled);
        getButtonShowAll().setEnabled(enabled);
    }

    /**
     * Resets every entry's distance so that a new search does not show distances from the previous
     * one. It does nothing before the definition has loaded.
     */
    private void clearPoiDistances() {

        if (this.poiDefinition != null) {
            for (PoiListGroup poiListGroup : this.poiDefinition.poiList.poiListGroupList) {
                for (PoiEntry poiEntry : poiListGroup.poiEntryList) {
                    poiEntry.distanceInKm = null;
                }
            }
        }

    }

    private Button getButtonMyLocation() {
        return (Button) findViewById(R.id.btn_poi_activity_mylocation_search);
    }

    private Button getButtonPlaceSearch() {
        return (Button) findViewById(R.id.btn_poi_activity_place_search);
    }

    private Button getButtonShowAll() {
        return (Button) findViewById(R.id.btn_poi_activity_show_all);
    }

    private ListView getListView() {
        return (ListView) findViewById(R.id.poi_list);
    }

    /**
     * Builds a fresh adapter on every initList call and re-registers the context menu and the
     * click listener on the same ListView.
     */
    private void initAdapter() {
        this.poiListAdapter = new SimpleAdapter(getContext(),
                this.poiListMap,
                R.layout.layout_poi_group_list_item,
                new String[]{POI_GROUP_LABEL, POI_GROUP_ICON, POI_GROUP_SELECTED},
                new int[]{R.id.list_poi_group_label, R.id.iv_poi_group_icon, R.id.iv_poi_group_selected});
        this.poiListAdapter.setViewBinder(this.imageViewBinder);
        getListView().setAdapter(this.poiListAdapter);
        registerForContextMenu(getListView());

        getListView().setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads the index stored under POI_GROUP_LIST_ID and selects that group, then
                // rebuilds the list so the checked marker moves. For example, clicking the third
                // row parses "2" and selects poiListGroupList.get(2).
                HashMap<String, String> resultMap = (HashMap<String, String>) PoiActivity.this.poiListAdapter
                        .getItem(position);
                if (resultMap != null) {
                    LogEx.i("POI_GROUP_LABEL: " + resultMap.get(POI_GROUP_LABEL));
                    LogEx.i("POI_GROUP_LIST_ID: " + resultMap.get(POI_GROUP_LIST_ID));

                    try {
                        if (PoiActivity.this.poiDefinition != null) {
                            PoiActivity.this.selectedGroup = PoiActivity.this.poiDefinition.poiList.poiListGroupList
                                    .get(Integer.parseInt(resultMap.get(POI_GROUP_LIST_ID)));
                        }
                    } catch (Exception ex) {
                        // A failed parse or an out-of-range index is only logged, and the previous
                        // selection is kept.
                        LogEx.e("Exception: ", ex);
                    }

                    initList();
                }
            }
        });

    }

    private void initList() {
        this.poiListMap.clear();

        // With no definition loaded, the no-POIs notice is shown and the list stays empty without
        // an adapter being set.
        if (this.poiDefinition == null) {
            findViewById(R.id.poi_no_pois_defined).setVisibility(View.VISIBLE);
            return;
        }

        for (PoiListGroup group : this.poiDefinition.poiList.poiListGroupList) {
            Bitmap icon = group.getIcon(this);
            Map<String, ?> groupEntryMap = createItem(this.langTranslator.translate(group.label, Locale.getDefault().toString()),
                    String.valueOf(this.poiDefinition.poiList.poiListGroupList.indexOf(group)),
                    icon);
            this.poiListMap.add(groupEntryMap);
        }

        initAdapter();
    }

    /**
     * Requires selectedGroup to be non-null. Both callers are only reached after a button handler
     * has checked it.
     */
    private void showPois(SerializableLocation location) {
        Intent resultIntent = PoiIntentBuilder.getPoiResultActivityIntent(getContext()
                , this.selectedGroup.label
                , location
                , this.geoCodingResultName
                , this.poiSearchType);

        startActivity(resultIntent);
        this.geoCodingResultName = "";
    }

    /**
     * Builds the row map for one group. The icon key is added only when an icon exists. The
     * checked marker is chosen by comparing translated label text, not group identity.
     */
    public Map<String, ?> createItem(String title, String id, Bitmap icon) {
        Map<String, Object> item = new HashMap<>();
        item.put(POI_GROUP_LABEL, title);
        item.put(POI_GROUP_LIST_ID, id);

        if (icon != null) {
            item.put(POI_GROUP_ICON, icon);
        }

        if (this.selectedGroup != null && title.equals(this.langTranslator.translate(this.selectedGroup.label, Locale.getDefault().toString()))) {
            item.put(POI_GROUP_SELECTED, R.drawable.ic_button_checked);
        } else {
            item.put(POI_GROUP_SELECTED, R.drawable.ic_button_unchecked);
        }

        return item;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_poi_title);
    }

    @Override
    public List<DataType> getDataTypes() {
        return new ArrayList<>();
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return this.getBundleVisitor;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    protected ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.poi_progress_large);
    }

    protected View getProgressContainer() {
        return findViewById(R.id.poi_progress_container);
    }

    protected TextView getProgressDesc() {
        return (TextView) findViewById(R.id.poi_progress_desc);
    }

    protected View getSpinnerContainer() {
        return findViewById(R.id.poi_spinner_container);
    }

    /**
     * A null address means geocoding failed: the failure is shown in the progress area and the
     * buttons are re-enabled.
     */
    @Override
    public void onAddressResolved(Address address) {

        if (address != null) {
            double lat = address.getLatitude();
            double log = address.getLongitude();
            LogEx.i("Lat: " + lat + "\r\nLon: " + log + "\r\nLine(0): " + address.getAddressLine(0));
            SerializableLocation location = new SerializableLocation(address.getLatitude(), address.getLongitude());
            StringBuilder buffer = new StringBuilder();

            // Joins all address lines with ", ". For example, lines "Main St 1" and "Berlin" give
            // "Main St 1, Berlin". A line that throws is skipped with a warning.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                try {
                    buffer.append(address.getAddressLine(i));

                    if (i < address.getMaxAddressLineIndex()) {
                        buffer.append(", ");
                    }
                } catch (Exception ex) {
                    LogEx.w("Failed to read address line", ex);
                }
            }

            this.geoCodingResultName = buffer.toString();

            showPois(location);

            this.geoCodingResultName = "";
        } else {
            getProgressDesc().setText(getString(R.string.lbl_poi_result_geocode_false));
            getProgressBar().setProgress(100);
            changeButtonAccess(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist while the superclass
        // runs.
        setContentView(R.layout.layout_poi_activity);
        super.onCreate(savedInstanceState);
        // The spinner stays visible until UpdateAsyncTask's onPostExecute hides it.
        getSpinnerContainer().setVisibility(View.VISIBLE);
        UpdateAsyncTask task = new UpdateAsyncTask();
        task.executeOnThreadPool();

        // Place search is hidden when MapsHelper reports no Google Play services on the device.
        if (!MapsHelper.isGooglePlayServicesOnDevice(this)) {
            findViewById(R.id.btn_poi_activity_place_search).setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {

        if (id == TEXT_EDIT_DIALOG_ID) {
            TextEditDialog dlg = new TextEditDialog(this,
                    getString(R.string.lbl_poi_search_for_city),
                    getString(R.string.lbl_poi_search_for_city_enter),
                    "",
                    "",
                    1,
                    null,
                    true);

            dlg.setOnTextDialogListener(this.textDialogListener);

            return dlg;
        }

        // Ids other than the text dialog are offered to the address-resolve dialog; the default
        // handling applies only if it returns null.
        Dialog dlg = AddressResolveProgressDialoge.getInstance(this, this).onCreateDialog(id);

        if (dlg != null) {
            return dlg;
        }

        return super.onCreateDialog(id);
    }

    @Override
    public void onDataServiceConnected() {
        // not needed here
    }

    /**
     * Like the other search buttons, this does nothing until a group is selected, that is, until a
     * definition with at least one group has loaded.
     */
    public void onMyLocationClick(View view) {

        if (this.selectedGroup != null) {
            clearPoiDistances();
            this.poiSearchType = PoiSearchType.VICINITY;
            this.searchActive = true;
            // Requests the current position; the answer arrives asynchronously in
            // getBundleVisitor.
            super.get(new GpsPositionGetBundle().buildBundle());
        }
    }

    public void onPlaceSearchClick(View view) {

        if (this.selectedGroup != null) {
            clearPoiDistances();
            // searchActive stays unset because the location comes from geocoding, not from GPS.
            this.poiSearchType = PoiSearchType.PLACE;
            if (!isFinishing()) {
                showDialog(TEXT_EDIT_DIALOG_ID);
            }
        }
    }

    @Override
    protected void onResume() {
        // Hides progress messages left over from an earlier search whenever the screen comes back
        // to the front.
        getProgressContainer().setVisibility(View.GONE);
        super.onResume();
    }

    public void onShowAllClick(View view) {

        if (this.selectedGroup != null) {
            clearPoiDistances();
            this.poiSearchType = PoiSearchType.ALL;
            this.searchActive = true;
            super.get(new GpsPositionGetBundle().buildBundle());
        }
    }

    /**
     * Handles only Bitmap values on image views. Returning false for other data, such as the
     * drawable ids of the selected marker, leaves them to SimpleAdapter's default binding.
     */
    private final SimpleAdapter.ViewBinder imageViewBinder = new SimpleAdapter.ViewBinder() {

        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {

            if (data != null
                    && view instanceof ImageView
                    && data instanceof Bitmap) {
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap((Bitmap) data);

                return true;
            }

            return false;
        }
    };

    private final OnTextDialogListener textDialogListener = new OnTextDialogListener() {

        @Override
        public void onTextEdit(String text) {

            // Geocoding needs a connection; without one the message is shown right away and no
            // resolve is started.
            if (NetworkInfoHelper.isConnectedToInternet(getContext())) {
                PoiActivity.this.progressDialog = AddressResolveProgressDialoge.getInstance(PoiActivity.this, PoiActivity.this);
                PoiActivity.this.progressDialog.resolve(text);
            } else {
                getProgressContainer().setVisibility(View.VISIBLE);
                getProgressBar().setProgress(100);
                getProgressDesc().setText(getString(R.string.lbl_poi_result_geocode_no_connection));
            }
        }
    };

    private final IGetBundleVisitor getBundleVisitor = new AbstractGetBundleVistor() {

        @Override
        public void visit(GpsPositionGetBundle bundle) {

            if (PoiActivity.this.searchActive) {
                LogEx.v("Visit GpsPositionGetBundle");

                try {

                    SerializableLocation location = bundle.getPostion().location;

                    if (location == null) {
                        changeButtonAccess(true);
                        getProgressDesc().setText(getString(R.string.lbl_poi_no_gps_position));
                        getProgressContainer().setVisibility(View.VISIBLE);
                    } else if (PoiActivity.this.selectedGroup.poiEntryList.size() == 0) {
                        getProgressDesc().setText(getString(R.string.no_pois_in_selected_group));
                        getProgressContainer().setVisibility(View.VISIBLE);
                        changeButtonAccess(true);
                    } else {
                        showPois(location);
                    }

                    // Clearing this after any of the three outcomes limits each button press to at
                    // most one handled position. An exception skips this line, which leaves the
                    // search pending for the next bundle.
                    PoiActivity.this.searchActive = false;

                } catch (Exception ex) {
                    LogEx.e("Exception: ", ex);
                }

            }
        }
    };
}
