/*
 * Shows live temperature data for trailers or load carriers as swipeable pages, one page per entry
 * in the list passed in the start intent. createStartIntent packs the chosen position, an optional
 * cached temperature response, the demo flag and the entry list into the intent. onCreate copies
 * these into a TemperatureLiveDataViewModel, which survives configuration changes, and inflates
 * each page asynchronously. As each page is bound, the cached response is applied to that page's
 * entry. Later responses arrive through the get and process bundle visitors and are applied to the
 * currently chosen entry, which the swipe listener keeps equal to the visible page.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelProviders;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.TemperatureLiveDataActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TrailerTemperatureInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerTemperatureInfoProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;
import de.obvitix.mobile.android.spedionapp.service.trailer.temperature.TemperatureInfoSource;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.VehicleOverviewForTemperatureDataAdapter;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.VehicleOverviewForTemperatureDataViewModel;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.chart.TemperatureChartActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxOverviewActivity;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.MenuItemTintTool;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.SwipeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemperatureLiveDataActivity extends AbstractDataServiceClient {

    /**
     * Set in onCreate, so callbacks that can arrive before that, such as the bundle visitors, must
     * check for null before using it.
     */
    private TemperatureLiveDataViewModel temperatureLiveDataViewModel;

    /**
     * Keeps the chosen entry in step with the visible page, so incoming responses and the chart
     * action target the entry on screen.
     */
    SwipeView.OnPageChangedListener onPageChangeCallback = new SwipeView.OnPageChangedListener() {
        @Override
        public void onPageChanged(int oldPage, int newPage) {
            temperatureLiveDataViewModel.setPositionOfChosenTrailerInList(newPage);
        }
    };

    /**
     * The first two keys carry the chosen entry's description and info id to the chart screen. The
     * third carries the entry list from createStartIntent into onCreate.
     */
    public static String EXTRA_SELECTED_VEHICLE_IDENTIFIER = "EXTRA_SELECTED_VEHICLE_IDENTIFIER";
    public static String EXTRA_SELECTED_VEHICLE_TRAILER_OR_LOAD_CARRIER_ID = "EXTRA_SELECTED_VEHICLE_TRAILER_OR_LOAD_CARRIER_ID";
    public static String EXTRA_LOAD_CARRIERS_OR_TRAILERS_ONLY_WITH_ID = "EXTRA_LOAD_CARRIERS_OR_TRAILERS_ONLY_WITH_ID";


    /**
     * Builds and immediately starts the intent. The list goes in as a Serializable extra, so its
     * elements must be serializable as well.
     */
    public static void createStartIntent(Context ctx, int positionOfChosenTrailerInList,
                                         boolean isDemoModeActive,
                                         VehicleOverviewForTemperatureDataViewModel trailerData,
                                         ArrayList<ILoadCarrierOrTrailer> trailersOrLoadCarriersOnlyWithID) {

        Intent intent = new Intent();
        intent.setClass(ctx, TemperatureLiveDataActivity.class);
        intent.putExtra(VehicleOverviewForTemperatureDataAdapter.POSITION_OF_CHOSEN_TRAILER_IN_LIST,
                positionOfChosenTrailerInList);

        // When the overview holds no response yet, the extra is left out entirely; onCreate then
        // reads null and skips the initial apply.
        if (trailerData.getTrailerTemperatureInfoResponseMutableLiveData().getValue() != null) {
            intent.putExtra(VehicleOverviewForTemperatureDataAdapter.TRAILER_TEMPERATURE_INFO_RESPONSE,
                    (Serializable) trailerData.getTrailerTemperatureInfoResponseMutableLiveData().getValue());
        }

        intent.putExtra(VehicleOverviewForTemperatureDataAdapter.IS_DEMO_MODE_ACTIVE,
                isDemoModeActive);

        intent.putExtra(EXTRA_LOAD_CARRIERS_OR_TRAILERS_ONLY_WITH_ID,
                trailersOrLoadCarriersOnlyWithID);
        ctx.startActivity(intent);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.temperature_data);
    }

    @Override
    public List<DataType> getDataTypes() {
        // Declares trailer temperature as the only data type this screen handles.
        return Collections.singletonList(DataType.TRAILER_TEMPERATURE);
    }

    @Override
    public void onDataServiceConnected() {

    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        // Responses in a get bundle are applied to the currently chosen entry. If the view model
        // is still null, the response is dropped.
        return new AbstractGetBundleVistor() {
            @Override
            public void visit(TrailerTemperatureInfoGetBundle b) {


                if (temperatureLiveDataViewModel != null) {

                    temperatureLiveDataViewModel.applyTemperatureResponse(b.getInfo(),
                            temperatureLiveDataViewModel.getChosenTrailerInList());
                }

            }
        };
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        // Pushed process bundles are handled like get bundles.
        return new AbstractProcessBundleVistor() {
            @Override
            public void visit(TrailerTemperatureInfoProcessBundle b) {
                // An exception from reading or applying the bundle is logged and that update is
                // skipped, so one bad bundle does not break the callback.
                try {

                    if (temperatureLiveDataViewModel != null) {
                        temperatureLiveDataViewModel.applyTemperatureResponse(b.get(),
                                temperatureLiveDataViewModel.getChosenTrailerInList());
                    }

                } catch (Exception Ex) {
                    LogEx.e(Ex);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This returns the same instance after a configuration change, which is why the position
        // below is only taken from the intent while it is still unset.
        temperatureLiveDataViewModel =
                ViewModelProviders.of(this).get(TemperatureLiveDataViewModel.class);

        TemperatureLiveDataActivityBinding binding =
                TemperatureLiveDataActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // This is null when createStartIntent had no cached response. getExtras() is non-null when
        // the activity is started through createStartIntent, because that method always puts
        // extras.
        TrailerTemperatureInfoResponse trailerTemperatureInfoResponse =
                (TrailerTemperatureInfoResponse) this.getIntent().getExtras().getSerializable(VehicleOverviewForTemperatureDataAdapter.TRAILER_TEMPERATURE_INFO_RESPONSE);

        // The position is seeded only on first creation, so a page the user swiped to survives
        // rotation. It defaults to page 0 when the extra is missing.
        if (temperatureLiveDataViewModel.getPositionOfChosenTrailerInList() == null) {
            temperatureLiveDataViewModel.setPositionOfChosenTrailerInList(getIntent().getIntExtra(VehicleOverviewForTemperatureDataAdapter.POSITION_OF_CHOSEN_TRAILER_IN_LIST, 0));
        }

        temperatureLiveDataViewModel.setDemoModeActive(getIntent().getBooleanExtra(
                VehicleOverviewForTemperatureDataAdapter.IS_DEMO_MODE_ACTIVE, false));

        // The list is re-read from the intent on every creation, so the set of pages always
        // matches the launch arguments.
        temperatureLiveDataViewModel.setTrailersOrLoadCarriersOnlyWithID((List<ILoadCarrierOrTrailer>) getIntent().getSerializableExtra(EXTRA_LOAD_CARRIERS_OR_TRAILERS_ONLY_WITH_ID));

        // The indicator starts on the chosen page, but the swipe view itself only scrolls there
        // once every page has been added.
        binding.pageControl.setCurrentPage(temperatureLiveDataViewModel.getPositionOfChosenTrailerInList());
        binding.pageControl.setIndicatorSize(18);
        binding.swipeView.setOnPageChangedListener(onPageChangeCallback);
        if (DeviceInfoHelper.isAndroidVersionGreater11_0()) {
            binding.swipeView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Inflation callbacks run later on the main thread, after onCreate returns. Pages are
        // therefore added one at a time, and the single-entry request below is sent before any
        // page exists.
        AsyncLayoutInflater inflater = new AsyncLayoutInflater(this);

        // each trailer page is inflated asynchronously and added to the swipe view when ready
        for (ILoadCarrierOrTrailer loadCarrierOrTrailer : temperatureLiveDataViewModel.getLoadCarriersOrTrailersOnlyWithID()) {

            inflater.inflate(R.layout.layout_temperature_live_data_swipe_view,
                    binding.swipeView, new AsyncLayoutInflater.OnInflateFinishedListener() {
                        @Override
                        public void onInflateFinished(View v, int resid, ViewGroup parent) {

                            // This relies on the root of the page layout being a
                            // TemperatureLiveDataView.
                            TemperatureLiveDataView dmsCard = (TemperatureLiveDataView) v;
                            dmsCard.onBindView(loadCarrierOrTrailer,
                                    temperatureLiveDataViewModel,
                                    TemperatureLiveDataActivity.this, TemperatureLiveDataActivity.this,
                                    getSupportFragmentManager(),
                                    loadCarrierOrTrailer.buildDescription(TemperatureLiveDataActivity.this,
                                            new LanguageTranslator(TemperatureLiveDataActivity.this)));

                            binding.swipeView.addView(dmsCard);

                            // The cached response is applied separately for each entry, right
                            // after that entry's page is bound, rather than once for the chosen
                            // entry.
                            if (trailerTemperatureInfoResponse != null) {
                                temperatureLiveDataViewModel.applyTemperatureResponse(trailerTemperatureInfoResponse,
                                        loadCarrierOrTrailer);
                            }

                            // once all pages are added, jump to the chosen one and attach the indicator
                            if (binding.swipeView.getPageCount() == temperatureLiveDataViewModel.getLoadCarriersOrTrailersOnlyWithID().size()
                                    && temperatureLiveDataViewModel.getLoadCarriersOrTrailersOnlyWithID().size() > 1) {

                                // Example: with three entries, the third finished inflation brings
                                // the page count to 3, so the view scrolls to the stored position,
                                // say 2, and the indicator is attached. With a single entry the
                                // size check fails, so there is no scroll and no indicator.
                                binding.swipeView.scrollToPage(temperatureLiveDataViewModel.getPositionOfChosenTrailerInList());
                                binding.swipeView.setPageControl(binding.pageControl);
                            }
                        }
                    });

        }

        // With exactly one entry no swipe can happen, so data is requested right away. With
        // several entries nothing is fetched here; the screen relies on the cached response or a
        // later reload.
        if (temperatureLiveDataViewModel.getLoadCarriersOrTrailersOnlyWithID().size() == 1) {
            this.get(new TrailerTemperatureInfoGetBundle().buildBundle());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.trailer_temperature_live_data, menu);

        // Chart visibility follows a stored boolean preference both ways.
        if (PrefsHelper.loadBooleanPref(this, "TRAILER_TEMPERATURE_GRAPH_ENABLED")) {
            menu.findItem(R.id.action_temperature_chart).setVisible(true);
        } else {
            menu.findItem(R.id.action_temperature_chart).setVisible(false);
        }


        // This is only ever switched on. When the preference is off, the item keeps whatever
        // visibility the menu resource gives it.
        if (PrefsHelper.loadBooleanPref(this, "OBVITIX_TRAILER_BOX_VIEW_ENABLED")) {
            menu.findItem(R.id.action_trailerbox_details).setVisible(true);
        }


        // The reload action is hidden when temperatures come over Bluetooth.
        if (TemperatureInfoSource.loadFromPref(this) == TemperatureInfoSource.BLUETOOTH) {
            menu.findItem(R.id.action_reload).setVisible(false);
        }

        // Tinting runs after the visibility changes, on the whole inflated menu.
        MenuItemTintTool.tintAllWhite(menu, this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        switch (id) {
            case R.id.action_reload:
                // Requests fresh data; the reply is applied to the chosen entry by the visitors.
                this.get(new TrailerTemperatureInfoGetBundle().buildBundle());
                return true;
            case R.id.action_temperature_chart:

                Intent intent = new Intent();
                intent.setClass(this, TemperatureChartActivity.class);

                // This assumes a chosen entry exists. The chart screen receives that entry's
                // description and info id under the keys declared above.
                intent.putExtra(EXTRA_SELECTED_VEHICLE_IDENTIFIER,
                        temperatureLiveDataViewModel.getChosenTrailerInList().buildDescription(this,
                                new LanguageTranslator(this)));

                intent.putExtra(EXTRA_SELECTED_VEHICLE_TRAILER_OR_LOAD_CARRIER_ID,
                        temperatureLiveDataViewModel.getChosenTrailerInList().getInfo().getId());

                this.startActivity(intent);
                return true;

            case R.id.action_trailerbox_details:
                // Opens the trailer-box overview without any extras.
                this.startActivity(new Intent(this, TrailerBoxOverviewActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // View-model factories get no default extras from this activity; onCreate instead passes
        // the intent data to the view model directly.
        return CreationExtras.Empty.INSTANCE;
    }
}
