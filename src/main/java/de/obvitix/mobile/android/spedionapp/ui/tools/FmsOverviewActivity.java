/*
 * Shows a status screen for the vehicle data interface that refreshes itself while the activity is
 * visible. One MergeAdapter stacks a section header, two colored state rows (link and interface)
 * and two info lists. onCreate builds the adapter, the rows and both info adapters, then schedules
 * refreshRunnable. onResume clears isStopped and reschedules the runnable, and onStop sets
 * isStopped so the chain ends. Each refresh sends an FmsGetBundle request through the data service
 * base class, and getBundleVisitor recolors the rows and updates the lists from the returned
 * FmsSummary.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.os.Bundle;
import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerInternalState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.appinfo.AppInfoAdapter;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.SectionHeader;
import de.obvitix.mobile.android.spedionapp.util.ui.StateView;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.List;

public class FmsOverviewActivity extends AbstractDataServiceClient {

	
	/**
	 * Delay in milliseconds between refreshes; each run posts the next one with this delay, so the
	 * screen is refreshed about every 3 seconds while not stopped.
	 */
	public static final int refreshRateInMilliSeconds = 3000;

	/**
	 * The only data type this client asks the service for, handed out by getDataTypes; filled once
	 * by an anonymous-subclass initializer.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {
		{
			add(DataType.INFO);
			
		}
	};
	
	private MergeAdapter mergeAdapter = null;

	private AppInfoAdapter fmsInfoAdapter = null;

	private AppInfoAdapter d8InfoAdapter = null;
	
	
	private StateView bluetoothConnectionStateView;
	private StateView fmsInterfaceStateView;


	private final Handler handler = new Handler();

	/**
	 * Starts true and is cleared only in onResume, so a run posted by onCreate does nothing unless
	 * onResume has run first; onStop sets it again.
	 */
	private boolean isStopped = true;

	private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isStopped) {
				updateFmsInfos();
				// Re-posting itself is what keeps the loop alive; once isStopped is true, the next
				// run neither fetches nor re-posts, so the chain ends.
				handler.postDelayed(refreshRunnable, refreshRateInMilliSeconds);
			}
		}
	};

	


	/**
	 * Fires an asynchronous request and returns nothing; the answer is handled in
	 * getBundleVisitor's visit for FmsGetBundle.
	 */
	private void updateFmsInfos() {
		super.get(new FmsGetBundle().buildBundle());
	}




	
	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_fms_title);
	}




	
	private final IGetBundleVisitor getBundleVisitor = new AbstractGetBundleVistor() {
		@Override
		public void visit(final FmsGetBundle bundle) {
			try {


					final FmsSummary summary = bundle.getSummary();
					
					if(summary != null){
						
						// A non-null wifi state takes priority: the first row is relabeled and
						// colored by wifi (main green, fallback orange, anything else red).
						// Otherwise it is colored by Bluetooth (CONNECTED green, CONNECTING
						// orange, else red).
						if(summary.state.wifiConnectionState != null){
							
							bluetoothConnectionStateView.setText("WIFI Connection");
							
							if(summary.state.wifiConnectionState == WifiConnectionState.ConnectedToMainWifi){
								bluetoothConnectionStateView.setColor(MarkerColor.GREEN);
							}else if( summary.state.wifiConnectionState == WifiConnectionState.ConnectedToFallBackWifi){
								bluetoothConnectionStateView.setColor(MarkerColor.ORANGE);
							}else{
								bluetoothConnectionStateView.setColor(MarkerColor.RED);	
							}
							
						}else{
							if(summary.state.bluetoothState == BluetoothState.CONNECTED){
								bluetoothConnectionStateView.setColor(MarkerColor.GREEN);	
							}else if(summary.state.bluetoothState == BluetoothState.CONNECTING){
								bluetoothConnectionStateView.setColor(MarkerColor.ORANGE);	
							}else{
								bluetoothConnectionStateView.setColor(MarkerColor.RED);	
							}
							
						}


						
						
						
						
						if(summary.fmsdata != null  ){

							
							
							
							// Age of the last FMS data parsed from the adapter; a missing
							// timestamp becomes Integer.MAX_VALUE, so it always falls through to
							// red below.
							final long fmsdelay = (summary.fmsdata.Time_Parsing_Real_Fms_From_Adapter == null ? Integer.MAX_VALUE : DateUtilities.getDurationFromNowAsLong(summary.fmsdata.Time_Parsing_Real_Fms_From_Adapter) );
							

							// Without a connected Bluetooth link and outside WIFI_BASED mode, the
							// interface row is red whatever the data age. Otherwise an age below
							// 9000 is green, below 18000 orange, else red, so an age of 12000
							// gives orange.
							if((summary.state.bluetoothState != BluetoothState.CONNECTED) && ( summary.state.fmsManagerState != FmsManagerInternalState.WIFI_BASED)){
								fmsInterfaceStateView.setColor(MarkerColor.RED);
							}else if( fmsdelay < 9000){
								fmsInterfaceStateView.setColor(MarkerColor.GREEN);
							}else if ( fmsdelay < 18000){
								fmsInterfaceStateView.setColor(MarkerColor.ORANGE);
							}else{
								fmsInterfaceStateView.setColor(MarkerColor.RED);
							}
							
							
						
							// Both info lists are refreshed from the same summary, the second from
							// its D8 part.
							fmsInfoAdapter.update(FmsOverviewActivity.this, mergeAdapter, summary);
							
							
							d8InfoAdapter.update(FmsOverviewActivity.this, mergeAdapter, summary.getD8Info());
							
							
							
						}
					
					}

				// Runs after every reply, even one without a summary or FMS data, so the list
				// redraws the rows recolored above.
				mergeAdapter.notifyDataSetChanged();
			} catch (final Exception e) {
				LogEx.e("Exception:", e);
			}
		}


		
	};

	/**
	 * Must run after mergeAdapter exists. Adds the header and both state rows first, so they sit
	 * above the info lists. Both rows start red with their default labels until the first reply
	 * arrives.
	 */
	public void initFmsStateView() {
		
		final SectionHeader sectionHeader = (SectionHeader) getLayoutInflater().inflate(
				R.layout.layout_list_section_header, null);
		sectionHeader.setText(getString(R.string.lbl_fms_section_header_state));
		
		bluetoothConnectionStateView = (StateView) getLayoutInflater().inflate(
				R.layout.layout_fms_activity_state_item, null);
		
		fmsInterfaceStateView = ( StateView) getLayoutInflater().inflate(
				R.layout.layout_fms_activity_state_item, null);
		
		
		bluetoothConnectionStateView.setColor( MarkerColor.RED);
		bluetoothConnectionStateView.setText( getString(R.string.lbl_fms_state_bluetooth_connnection));
		
		
		fmsInterfaceStateView.setColor(MarkerColor.RED);
		fmsInterfaceStateView.setText( getString(R.string.lbl_fms_state_fms_interface));

		
		mergeAdapter.addView(sectionHeader);
		mergeAdapter.addView(bluetoothConnectionStateView);
		mergeAdapter.addView(fmsInterfaceStateView);
		
	}
	

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.layout_fms_activity);
		super.onCreate(savedInstanceState);
		// Created before initFmsStateView and the info adapters' init calls, all of which are
		// given this adapter.
		mergeAdapter = new MergeAdapter();
		
		
		initFmsStateView();
	
		
		fmsInfoAdapter = new AppInfoAdapter();
		// Both info adapters start from a fresh FmsSummary, before any real data has arrived.
		fmsInfoAdapter.init(FmsOverviewActivity.this, mergeAdapter, new FmsSummary());
		
		d8InfoAdapter = new AppInfoAdapter();
		d8InfoAdapter.init(FmsOverviewActivity.this, mergeAdapter, new FmsSummary().getD8Info());
		
		handler.postDelayed(refreshRunnable, refreshRateInMilliSeconds);
		ListAdapterHelper.setListAdapter(this, mergeAdapter);
		ListAdapterHelper.getListView(FmsOverviewActivity.this).setDivider(null);
	}

	@Override
	public void onDataServiceConnected() {
		// Fetches right away when the service connects instead of waiting for the first 3-second
		// tick.
		updateFmsInfos();
	}

	@Override
	protected void onResume() {
		isStopped = false;
		// Removing pending runs first stops a second refresh chain from starting, for example when
		// onResume follows onCreate's own post.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, refreshRateInMilliSeconds);
		super.onResume();
	}

	@Override
	protected void onStop() {
		// A run that is already pending still fires once, but it exits at the isStopped check.
		isStopped = true;
		super.onStop();
	}
	
	
	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return getBundleVisitor;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}

}
