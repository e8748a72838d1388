/*
 * Lists the attached trailers and load carriers that have an ID, reading them once from the saved
 * vehicle management data into a list held by the view model, and fetches trailer temperature data
 * for them. A temperature request is sent on create and again from the refresh menu item. Both the
 * get visitor and the process visitor write the response into the view model's live data, which
 * every adapter row observes. On each resume, if exactly one vehicle is listed, this screen hands
 * over to the live data screen and closes.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutVehicleOverviewForTemperatureDataActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TrailerTemperatureInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerTemperatureInfoProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata.TemperatureLiveDataActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.Collections;
import java.util.List;

public class VehicleOverviewForTemperatureDataActivity extends AbstractDataServiceClient {
    private VehicleOverviewForTemperatureDataViewModel viewModel;
    private boolean isDemoModeActive;
    // Only vehicles with an ID can be matched against temperature data
    private void addTrailerOrLoadCarrierToList(List<? extends ILoadCarrierOrTrailer> loadCarrierOrTrailerList) {
        // Entries whose info object or ID is null are dropped, so every list entry can later be
        // compared by ID without a null check.
        for(ILoadCarrierOrTrailer loadCarrierOrTrailer : loadCarrierOrTrailerList) {
            if (loadCarrierOrTrailer.getInfo() != null && loadCarrierOrTrailer.getInfo().getId() != null) {
                viewModel.getLoadCarriersOrTrailersOnlyWithID().add(loadCarrierOrTrailer);
            }
        }
    }
    @Override
    public void onDataServiceConnected() {
    }
    @Override
    protected String getActionBarTitle() {
        return getString(R.string.temperature_data);
    }
    @Override
    public List<DataType> getDataTypes() {
        // Only trailer temperature data is declared, so this is the only bundle type the visitors
        // below handle.
        return Collections.singletonList(DataType.TRAILER_TEMPERATURE);
    }
    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        // Only the temperature get bundle is overridden; every other bundle type falls back to the
        // base visitor's behaviour.
        return new AbstractGetBundleVistor() {
            @Override
            public void visit(TrailerTemperatureInfoGetBundle get) {
                viewModel.setTrailerTemperatureInfoResponseMutableLiveData(get.getInfo());
            }
        };
    }
    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return new AbstractProcessBundleVistor() {
            @Override
            public void visit(TrailerTemperatureInfoProcessBundle process) {
                // If process.get() throws, the error is only logged and the live data keeps its
                // previous value, so rows keep their current status text.
                try {
                    viewModel.setTrailerTemperatureInfoResponseMutableLiveData(process.get());
                } catch (Exception e) {
                    LogEx.e(e);
                }
            }
        };
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model outlives configuration changes such as rotation, so the vehicle list and
        // the last response survive recreation.
        viewModel = ViewModelProviders.of(this).get(VehicleOverviewForTemperatureDataViewModel.class);
        LayoutVehicleOverviewForTemperatureDataActivityBinding layoutVehicleOverviewForTemperatureDataActivityBinding = LayoutVehicleOverviewForTemperatureDataActivityBinding.inflate(getLayoutInflater());
        setContentView(layoutVehicleOverviewForTemperatureDataActivityBinding.getRoot());
        layoutVehicleOverviewForTemperatureDataActivityBinding.trailerOverviewRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        layoutVehicleOverviewForTemperatureDataActivityBinding.trailerOverviewRecyclerView.setHasFixedSize(true);
        isDemoModeActive = PrefsHelper.loadBooleanPref(this, "DEMO_MODUS_ENABLED", false);
        // The list is filled only while it is empty. On recreation the retained list is reused;
        // without this check every vehicle would be appended a second time.
        if(viewModel.getLoadCarriersOrTrailersOnlyWithID().isEmpty()) {
            VehicleManagementData vehicleManagementData = VehicleManagementData.loadFromPreference(this);
            // Trailers are added before load carriers. With 2 trailers and 1 load carrier,
            // positions 0 and 1 are the trailers and 2 is the load carrier, and these indexes are
            // what the live data screen receives.
            if(!vehicleManagementData.getTrailers().isEmpty())
                addTrailerOrLoadCarrierToList(vehicleManagementData.getTrailers());
            if(!vehicleManagementData.getLoadCarriers().isEmpty())
                addTrailerOrLoadCarrierToList(vehicleManagementData.getLoadCarriers());
        }
        // The adapter gets the view model's own list object, so the adapter positions match the
        // indexes passed on to the live data screen.
        VehicleOverviewForTemperatureDataAdapter vehicleOverviewForTemperatureDataAdapter = new VehicleOverviewForTemperatureDataAdapter(viewModel.getLoadCarriersOrTrailersOnlyWithID(), this, viewModel, this, isDemoModeActive);
        layoutVehicleOverviewForTemperatureDataActivityBinding.trailerOverviewRecyclerView.setAdapter(vehicleOverviewForTemperatureDataAdapter);
        // The error text is only ever shown here and never hidden again, which is consistent
        // because the list is not changed after this point.
        if(viewModel.getLoadCarriersOrTrailersOnlyWithID().isEmpty()) {
            layoutVehicleOverviewForTemperatureDataActivityBinding.noVehicleAvailableErrorText.setVisibility(View.VISIBLE);
        }
        // The request is sent only after the adapter is attached, so rows are bound and observing
        // before the response comes in.
        this.get(new TrailerTemperatureInfoGetBundle().buildBundle());
    }
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // No creation extras are supplied, so the view model is created with its no-argument
        // constructor.
        return CreationExtras.Empty.INSTANCE;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.refresh_menu_item) {
            // Refresh sends the same request again. The new response replaces the live data value,
            // and each observing row rewrites its status text.
            this.get(new TrailerTemperatureInfoGetBundle().buildBundle());
            return true;

        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }
    // With a single vehicle the overview is skipped and its live data is opened directly
    public void skipThisActivityWhenOnlyOneTrailerAvailable(boolean isDemoModusActive) {
        // With size 1, index 0 is the only vehicle. finish() removes the overview, so going back
        // from the live data screen skips it. With zero or several vehicles nothing happens.
        if(viewModel.getLoadCarriersOrTrailersOnlyWithID().size() == 1) {
            TemperatureLiveDataActivity.createStartIntent(this, 0, isDemoModusActive, viewModel, viewModel.getLoadCarriersOrTrailersOnlyWithID());
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Running the check on resume as well as on first start means it also applies when the
        // user returns to this screen.
        skipThisActivityWhenOnlyOneTrailerAvailable(isDemoModeActive);
    }
}
