/*
 * Shows a live overview of trailer-box data received over BLE, split into seven sections: CAN,
 * temperature, trailer load, zones, firmware, digital inputs and refrigerator. Each incoming
 * bundle is stored in the data field and handed to the matching summary objects, and then every
 * list adapter is refreshed. Each section has a coloured state marker showing how old its data is.
 * The markers are recomputed on each bundle and also every 10 seconds by a handler loop, which
 * runs between onResume and onStop so that markers age even when no new bundles arrive.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutSmarttrailerActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerBoxDataProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.AbstractTrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.appinfo.AppInfoAdapter;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.StateView;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrailerBoxOverviewActivity extends AbstractDataServiceClient {

	public static final int refreshRateInMilliSeconds = 3000;
	
	/**
	 * Only BLE data is subscribed to. The same static list instance is returned by every call to
	 * getDataTypes.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {
		{
			this.add(DataType.BLE_DATA);
		}
	};

	private MergeAdapter mergeAdapter = null;

	private AppInfoAdapter canInfoAdapter = null;

	private TrailerBoxCanSummary canSummary;

	private AppInfoAdapter tempInfoAdapter;

	private TrailerBoxTempSummary tempSummary;

	private AppInfoAdapter trailerLoadAdapter;

	private TrailerBoxTrailerLoadSummary trailerLoadSummary;

	private AppInfoAdapter zoneDataAdapter;

	private TrailerBoxDetailedZoneAdditionalInfo zoneDataSummary;

	private AppInfoAdapter firmwareAdapter;

	private TrailerBoxFirmwareSummary firmwareSummary;

	private AppInfoAdapter digitalInputAdapter;

	private TrailerBoxDigitalInputSummary digitalInputSummary;

	private AppInfoAdapter refrigeratorAdapter;

	private TrailerBoxDetailedRefrigeratorAdditionalInfo refrigeratorSummary;

	private AppInfoAdapter d8InfoApapter = null;
	/**
	 * The handler is created on the thread that constructs the activity, so the refresh runnable
	 * and its state-view updates run there too.
	 */
	private final Handler handler = new Handler();
	/**
	 * Starts true, so nothing refreshes before the first onResume. The runnable checks this flag
	 * so that a callback already posted does nothing after onStop.
	 */
	private boolean isStopped = true;
	/**
	 * Holds the most recent bundle payload. It stays null until the first bundle arrives, and
	 * while it is null the markers stay red.
	 */
	private TrailerBoxData data = null;

	private StateView canStateView;

	private StateView tempStateView;

	private StateView trailerLoadStateView;

	private StateView zoneDataStateView;

	private StateView firmwareStateView;

	private StateView digitalInputStateView;

	private StateView refrigeratorStateView;

	private LayoutSmarttrailerActivityBinding binding;

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.trailer_box_details);
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return new AbstractProcessBundleVistor() {
			@Override
			public void visit(TrailerBoxDataProcessBundle bundle) {
				LogEx.v("STBoxBundleReceived");

				// Hides the description as soon as any bundle arrives, and it stays hidden for the
				// rest of the activity's life.
				binding.description.setVisibility(View.GONE);

				// A summary is only updated when its section is present, so a bundle missing a
				// section leaves that summary showing the last values it had. That section's
				// marker is computed from the new data and turns red.
				data = bundle.getData();
				if (data.getCanData() != null)
					canSummary.setData(data);

				if (data.getTemperatureData() != null)
					tempSummary.setData(data);

				if (data.getTrailerLoadData() != null)
					trailerLoadSummary.setData(data);

				if (data.getZoneData() != null)
					zoneDataSummary.setData(data);

				if (data.getFirmwareData() != null)
					firmwareSummary.setData(data);

				if (data.getDigitalInputData() != null)
					digitalInputSummary.setData(data);

				if (data.getRefrigeratorData() != null)
					refrigeratorSummary.setData(data);

				// Runs after all summaries are updated, so the state colours and the list rows
				// reflect the same bundle.
				updateAdapters();

				super.visit(bundle);
			}
		};
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	@Override
	public void onDataServiceConnected() {

	}

	private StateView createStateView() {
		// The view is inflated without a parent because it is attached as a static view of an
		// adapter rather than to a layout. It starts red, meaning no data, until updateStateViews
		// colours it.
		StateView result = (StateView) getLayoutInflater().inflate(R.layout.layout_fms_activity_state_item, null);
		result.setText(getString(R.string.stbox_live_data));
		result.setColor(MarkerColor.RED);

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The binding and content view are set before super.onCreate, so anything the base class
		// does in onCreate already sees this layout.
		binding = LayoutSmarttrailerActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		super.onCreate(savedInstanceState);

		mergeAdapter = new MergeAdapter();
		canInfoAdapter = new AppInfoAdapter();
		tempInfoAdapter = new AppInfoAdapter();
		trailerLoadAdapter = new AppInfoAdapter();
		zoneDataAdapter = new AppInfoAdapter();
		firmwareAdapter = new AppInfoAdapter();
		digitalInputAdapter = new AppInfoAdapter();
		refrigeratorAdapter = new AppInfoAdapter();
		// Summaries start with no data and are filled through setData when bundles arrive. Until
		// then their getInfos return empty maps.
		canSummary = new TrailerBoxCanSummary(null);
		tempSummary = new TrailerBoxTempSummary(null);
		trailerLoadSummary = new TrailerBoxTrailerLoadSummary(null);
		zoneDataSummary = new TrailerBoxDetailedZoneAdditionalInfo(null, true);
		firmwareSummary = new TrailerBoxFirmwareSummary(null);
		digitalInputSummary = new TrailerBoxDigitalInputSummary(null);
		refrigeratorSummary = new TrailerBoxDetailedRefrigeratorAdditionalInfo(null, true);

		// Each section gets its own marker instance, because one view cannot be attached to
		// several adapters. Markers are added to the adapters before init runs.
		canStateView = createStateView();
		canInfoAdapter.addStaticView(canStateView);
		tempStateView = createStateView();
		tempInfoAdapter.addStaticView(tempStateView);
		trailerLoadStateView = createStateView();
		trailerLoadAdapter.addStaticView(trailerLoadStateView);
		zoneDataStateView = createStateView();
		zoneDataAdapter.addStaticView(zoneDataStateView);
		firmwareStateView = createStateView();
		firmwareAdapter.addStaticView(firmwareStateView);
		digitalInputStateView = createStateView();
		digitalInputAdapter.addStaticView(digitalInputStateView);
		refrigeratorStateView = createStateView();
		refrigeratorAdapter.addStaticView(refrigeratorStateView);

		canInfoAdapter.init(this, mergeAdapter, canSummary);
		tempInfoAdapter.init(this, mergeAdapter, tempSummary);
		trailerLoadAdapter.init(this, mergeAdapter, trailerLoadSummary);
		zoneDataAdapter.init(this, mergeAdapter, zoneDataSummary);
		digitalInputAdapter.init(this, mergeAdapter, digitalInputSummary);
		firmwareAdapter.init(this, mergeAdapter, firmwareSummary);
		refrigeratorAdapter.init(this, mergeAdapter, refrigeratorSummary);

		// All seven section adapters feed into one merge adapter, which becomes the single list
		// adapter of the screen.
		ListAdapterHelper.setListAdapter(this, mergeAdapter);
	}

	private void updateAdapters() {
		// Recolours the markers first, using the current time at the moment the bundle arrives.
		updateStateViews();
		canInfoAdapter.update(this, mergeAdapter, canSummary);
		tempInfoAdapter.update(this, mergeAdapter, tempSummary);
		trailerLoadAdapter.update(this, mergeAdapter, trailerLoadSummary);
		zoneDataAdapter.update(this, mergeAdapter, zoneDataSummary);
		firmwareAdapter.update(this, mergeAdapter, firmwareSummary);
		digitalInputAdapter.update(this, mergeAdapter, digitalInputSummary);
		refrigeratorAdapter.update(this, mergeAdapter, refrigeratorSummary);
	}

	// green: data younger than 40 s, orange: up to 2 min, red: older or missing
	private void updateStateView(StateView stateView, long currTime, AbstractTrailerBoxData abstractData) {
		// A missing section gives a null delta, which falls through to red.
		Long timeDelta = (abstractData != null) ? (currTime - abstractData.getTimestamp()) : null;
		// Example: data 90 s old gives 90000, which is at most 120000 and above 40000, so orange.
		// At 30 s it is green, and at 150 s it is red. A timestamp in the future gives a negative
		// delta, which shows green.
		if (timeDelta != null && timeDelta <= 2 * 60000) {
			if (timeDelta > 40000)
				stateView.setColor(MarkerColor.ORANGE);
			else
				stateView.setColor(MarkerColor.GREEN);
		} else {
			stateView.setColor(MarkerColor.RED);
		}
	}

	private void updateStateViews() {
		// One time value is shared by all seven markers, so each one is judged against the same
		// moment.
		long currTime = new Date().getTime();

		if (data != null) {
			updateStateView(canStateView, currTime, data.getCanData());
			updateStateView(tempStateView, currTime, data.getTemperatureData());
			updateStateView(trailerLoadStateView, currTime, data.getTrailerLoadData());
			updateStateView(zoneDataStateView, currTime, data.getZoneData());
			updateStateView(firmwareStateView, currTime, data.getFirmwareData());
			updateStateView(digitalInputStateView, currTime, data.getDigitalInputData());
			updateStateView(refrigeratorStateView, currTime, data.getRefrigeratorData());
		}
	}

	@Override
	protected void onResume() {
		isStopped = false;
		// The first marker refresh comes 10 s after resume. Later refreshes are scheduled by the
		// runnable itself.
		handler.postDelayed(refreshRunnable, 10000);
		super.onResume();
	}

	@Override
	protected void onStop() {
		isStopped = true;
		// Removes any pending refresh, so no callback keeps running while the activity is stopped.
		// The flag set above covers a run that is already under way.
		handler.removeCallbacks(refreshRunnable);

		super.onStop();
	}

	private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isStopped) {
				updateStateViews();
				// Re-posts itself every 10 s for as long as the activity has not been stopped.
				handler.postDelayed(refreshRunnable, 10000);
			}
		}
	};
}
