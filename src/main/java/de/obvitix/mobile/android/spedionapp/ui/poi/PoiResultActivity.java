/*
 * Shows a list of POI entries taken from the launching intent, and computes their distances on a
 * background task before the list is filled. onCreate unpacks the extras, builds the adapter over
 * the shared entriesToShow list and starts PoiDistanceCalculatorAsyncTask with the group's
 * entries. The task reports back through onProgressUpdate and onPoiDistanceCalculationResult, and
 * it is cancelled in onDestroy. Typing in the search box filters the adapter and remembers the
 * text for the map screen. Tapping an entry opens its detail screen as XML, and the map button
 * opens a map screen after a roaming check and an entry-count check.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutPoiResultActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiEntry;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiListGroup;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiResultActivity extends AbstractDataServiceClient implements IPoiDistanceCalculationListener {
    private PoiListGroup poiListGroup = null;
    private PoiAdapter poiAdapter = null;
    private PoiDistanceCalculatorAsyncTask poiDistanceCalculatorAsyncTask;
    /**
     * Name of the geocoded place; when non-empty, an empty result shows the "nothing at searched
     * location" text instead of the vicinity text.
     */
    private String geoCodingAddress = "";
    private LayoutPoiResultActivityBinding binding;
    /**
     * Set only for PLACE searches and forwarded to the map screen.
     */
    private boolean showSearchedLocation = false;
    private SerializableLocation searchedLocation;
    /**
     * Last text typed into the search box, passed to the map screen; stays null until the first
     * edit.
     */
    private String filterString;
    /**
     * The list instance handed to the adapter; the result callback clears and refills it in place
     * and then notifies the adapter.
     */
    private List<PoiEntry> entriesToShow = new ArrayList<>();
    private PoiSearchType poiSearchType;

    private Button getButtonPoisOnMap() {
        return findViewById(R.id.btn_poi_result_on_map);
    }

    private EditText getEditTextSearch() {
        return findViewById(R.id.et_search);
    }

    private ListView getListView() {
        return findViewById(R.id.poi_result_list);
    }

    /**
     * Builds the adapter and wires item clicks; any exception while setting up is logged rather
     * than thrown.
     */
    private void initList() {
        try {
            poiAdapter = new PoiAdapter(getContext(), entriesToShow);
            getListView().setAdapter(poiAdapter);

            getListView().setOnItemClickListener((parent, view, position, id) -> {
                PoiEntry i = poiAdapter.getItem(position);
                if (i != null) {
                    try {
                        // The detail screen receives the entry as an XML string plus the searched
                        // location; a serialization failure only prints a stack trace and opens
                        // nothing.
                        String poiXML = SimpleXMLSerializer.serializeToString(i);
                        showPoi(poiXML);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            LogEx.e("Exception: ", ex);
        }
    }

    private void showPoi(String poiXML) {
        Context ctx = getContext();
        Intent detailsIntent = PoiIntentBuilder.getPoiListEntryShowActivityIntent(ctx, poiXML, searchedLocation);
        ctx.startActivity(detailsIntent);
    }

    /**
     * The binding is inflated and set as content before any findViewById lookup, and
     * super.onCreate runs last, after the list and task are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        binding = LayoutPoiResultActivityBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());

        binding.btnPoiResultOnMap.setOnClickListener(this::onOnMapClick);
        getProgressBar().setProgress(0);
        // The progress area stays visible until the first distance result arrives.
        getProgressContainer().setVisibility(View.VISIBLE);

        PoiResultActivityExtras poiResultActivityExtras = PoiIntentBuilder.getPoiResultActivityExtras(getIntent(), getContext());
        this.geoCodingAddress = poiResultActivityExtras.getGeocodingResultName();
        this.searchedLocation = poiResultActivityExtras.getSearchedLocation();
        this.poiListGroup = poiResultActivityExtras.getPoiListGroup();
        this.poiSearchType = poiResultActivityExtras.getPoiSearchType();

        // Only PLACE searches show the searched location, and the address label appears only when
        // a geocoded name exists, e.g. "<destination label> <address>".
        if (poiSearchType == PoiSearchType.PLACE) {
            showSearchedLocation = true;
            if (geoCodingAddress.length() > 0) {
                ((TextView) findViewById(R.id.tv_poi_result_address)).setText(getString(R.string.lbl_poi_result_destination) + " " + geoCodingAddress);
                findViewById(R.id.tv_poi_result_address).setVisibility(View.VISIBLE);
            }
        }

        // initList must run before the task starts, because the result callback refreshes
        // poiAdapter.
        initList();
        poiDistanceCalculatorAsyncTask = new PoiDistanceCalculatorAsyncTask(this, searchedLocation);
        poiDistanceCalculatorAsyncTask.executeOnThreadPool(poiListGroup.poiEntryList.toArray(new PoiEntry[0]));

        // Without Play services there is no map screen, so the button is hidden.
        if (!MapsHelper.isGooglePlayServicesOnDevice(this)) {
            findViewById(R.id.btn_poi_result_on_map).setVisibility(View.GONE);
        }

        setTextFilter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_poi_result_title);
    }

    @Override
    public void onDestroy() {
        // cancel(true) stops a running calculation so it does not go on updating views of a
        // destroyed screen.
        if (poiDistanceCalculatorAsyncTask != null) {
            poiDistanceCalculatorAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

    protected View getProgressContainer() {
        return findViewById(R.id.poi_progress_container);
    }

    protected ProgressBar getProgressBar() {
        return findViewById(R.id.poi_progress_large);
    }

    protected TextView getProgressDesc() {
        return findViewById(R.id.poi_progress_desc);
    }

    /**
     * This screen needs no data service: the connect hook is empty, both visitors are null and the
     * data type list is empty.
     */
    @Override
    public void onDataServiceConnected() {
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public List<DataType> getDataTypes() {
        return new ArrayList<>(); //keine Datentypen benoetigt
    }

    @Override
    public void onPreExecute() {
    }

    /**
     * For ALL, the entries the task delivered are shown in the order it delivered them. For
     * VICINITY and PLACE, the entries parameter is not used; the list comes from
     * poiListGroup.getSortedAndTruncatedListByDistance().
     */
    @Override
    public void onPoiDistanceCalculationResult(PoiEntry[] entries, SerializableLocation position) {
        // The progress area is hidden first; the empty-result branches show it again and reuse it
        // as a message area.
        getProgressContainer().setVisibility(View.GONE);
        if (poiSearchType == PoiSearchType.ALL) {
            entriesToShow.clear();
            entriesToShow.addAll(Arrays.asList(entries));
            getButtonPoisOnMap().setEnabled(true);
            poiAdapter.notifyDataSetChanged();
        } else {
            final PoiListGroup sortedAndTruncatedListByDistance = poiListGroup.getSortedAndTruncatedListByDistance();
            if (sortedAndTruncatedListByDistance.poiEntryList.size() > 0) {
                getProgressContainer().setVisibility(View.GONE);
                entriesToShow.clear();
                entriesToShow.addAll(sortedAndTruncatedListByDistance.poiEntryList);
                getButtonPoisOnMap().setEnabled(true);
                poiAdapter.notifyDataSetChanged();
            } else if (geoCodingAddress.length() > 0) { //we searched around a place
                getProgressDesc().setText(getString(R.string.no_pois_found_at_searched_location));
                getProgressContainer().setVisibility(View.VISIBLE);
            } else { //no geocoded place, we searched in the vicinity
                getProgressDesc().setText(getString(R.string.lbl_no_pois_in_defined_vicinity));
                getProgressContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For example, progress 40 sets the bar to 40 and the text to "<calculating label>: 40 %".
     */
    @Override
    public void onProgressUpdate(int progress) {
        getProgressBar().setProgress(progress);
        getProgressDesc().setText(getString(R.string.lbl_poi_result_calculate) + ": " + progress + " %");
    }

    /**
     * Each finished edit is passed to the adapter's filter and also stored in filterString, so the
     * map screen gets the same filter.
     */
    private void setTextFilter() {
        getListView().setTextFilterEnabled(true);
        getEditTextSearch().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                poiAdapter.getFilter().filter(s);
                filterString = s.toString();
            }
        });
    }

    /**
     * Two guards can stop the map screen. While roaming, a dialog is shown unless the POI map
     * roaming preference is set. A dialog is also shown when the adapter holds more entries than
     * the POI definition allows; for example, with a maximum of 50, a count of 51 shows the
     * dialog.
     */
    public void onOnMapClick(View target) {
        if (!PrefsHelper.loadBooleanPref(this, "POI_MODUL_MAP_IN_ROAMING_ENABLED") && DeviceInfoHelper.isRoaming(this)) {
            ObvitixTextDialogFragment.newInstance(getString(R.string.roaming_function_not_available_warning_title),
                    getString(R.string.roaming_funktion_not_available_warning), getString(R.string.ok), null).show(getSupportFragmentManager(), "functionNotAvailable");
            return;
        }
        int maxAllowed = PoiDefinitionBuilder.getInstance(this).getPoiDefinition().maxAmountOfEntriesOnMap;
        if (poiAdapter.getCount() > maxAllowed) {
            ObvitixTextDialogFragment.newInstance(getString(R.string.lbl_alert_too_many_entries_title), getString(R.string.lbl_alert_too_many_entries), getString(R.string.ok), null).show(getSupportFragmentManager(), "tooManyEntriesDialog");
            return;
        }

        // The last argument is true for VICINITY and PLACE, and false only for ALL.
        startActivity(PoiIntentBuilder.getPoiMapActivityIntent(getContext(), searchedLocation, showSearchedLocation, poiListGroup.label, filterString, poiSearchType != PoiSearchType.ALL));
    }

    /**
     * Uses the focused view's window token, or the token of a new unattached View when nothing has
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
