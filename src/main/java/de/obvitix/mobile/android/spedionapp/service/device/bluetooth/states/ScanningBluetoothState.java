/*
 * Runs the scanning step of the Bluetooth state machine: on entry it registers a discovery
 * receiver and starts adapter discovery, guarded by a timeout on the manager's separate timeout
 * helper. Broadcasts are turned into scanOk or scan-failure work posted to the manager's Bluetooth
 * handler, so state changes run there. A matching address leads to ConnectingBluetoothState, a
 * discovery ending without a match to DeviceNotFoundBluetoothState (possibly after one stack
 * reset), and a missing adapter to DeviceNotSupportBluetoothState. The finished flag, cleared on
 * entry and set on exit, keeps late callbacks from acting on a state already left.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothHelper;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothStateReciever;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothStateChangeListener;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.base.utils.log.LogHelper;

public class ScanningBluetoothState extends AbstractBluetoothState {
	
	/**
	 * Taken once at construction; null means the device has no Bluetooth, which startDiscovery
	 * turns into DeviceNotSupportBluetoothState.
	 */
	private final BluetoothAdapter btAdapter;
	private final ContextWrapper context;
	private final String searchedDeviceAdress;
	/**
	 * Set by the discovery receiver when an address matches and handed to ConnectingBluetoothState
	 * in scanOk; null until then.
	 */
	private BluetoothDevice foundBluetoothDevice;
	
	/**
	 * Checked by the discovery receiver, scanFailed and scanOk so that callbacks arriving after
	 * doExitAction do nothing or are reported.
	 */
	private boolean finished = false;
	/**
	 * Overwritten in the constructor from the BLUETOOTH_STACK_RESET_ON_ERROR preference; gates the
	 * stack reset in scanFailedRunnable.
	 */
	private boolean doBluetoothStackResetOnError = true;
	/**
	 * Switched on once a stack reset has finished, after which discovery cancellation and exit
	 * write extra log entries.
	 */
	private boolean verboseLogOnError = false;
	
	
	/**
	 * Started with each discovery and stopped only when discovery ends without a match, so its
	 * average covers failed scans only.
	 */
	private Stopwatch scanningFinishedAndDeviceNotFoundStopwatch = new Stopwatch();
	
	public ScanningBluetoothState(String searchedDeviceAdress, ContextWrapper context , BluetoothManager manager) {
		super(manager, context);
		this.context = context;
		this.btAdapter = BluetoothAdapter.getDefaultAdapter();
		this.searchedDeviceAdress = searchedDeviceAdress;
		this.doBluetoothStackResetOnError = PrefsHelper.loadBooleanPref(context, "BLUETOOTH_STACK_RESET_ON_ERROR");
	}
	
	/**
	 * Registers a state receiver and asks the adapter to turn on; a disable event seen meanwhile
	 * triggers another enable request, and once Bluetooth is enabled the receiver is unregistered
	 * and the manager is told through bluetoothDisabled().
	 */
	private void enableBluetoothStack(){
		BluetoothStateReciever bluetoothStateReceiver = new BluetoothStateReciever();
		bluetoothStateReceiver.registerListener(new IBluetoothStateChangeListener() {
			
			@Override
			public void onStateChange( final BluetoothStateReciever receiver){
				if (receiver.isBluetoothDisabled()){
					BluetoothHelper.enableBluetooth(context);
				}
				if(receiver.isBluetoothEnabled()){
					receiver.unregisterBroadcastReciever(context);
					LogEx.v("unregisterBroadcastReceiver1");
					LogEx.i("Bluetooth Stack Enable Done");
					try {
						// Blocks the thread delivering the state callback for 5000 ms before the
						// manager is notified.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					manager.bluetoothDisabled();
				}
			}
		});
		LogEx.v("registerBroadcastReceiver1: " + bluetoothStateReceiver);
		bluetoothStateReceiver.registerBroadcastReciever(context);
		BluetoothHelper.enableBluetooth(context);
	}
	
	/**
	 * Reads BLUETOOTH_SCAN_TIMEOUT_IN_MS, defaulting to 180000 ms when the application's device
	 * check is true and Android is below 5.0, otherwise to 60000 ms.
	 */
	private long getBTScanTimeout() {
		if (ExtendedObvitixApplication.isTomTomDevice() && DeviceInfoHelper.isAndroidVersionSmaller5_0( )) {
			return PrefsHelper.loadLongPref(context, "BLUETOOTH_SCAN_TIMEOUT_IN_MS", 180000);
		} else {
			return PrefsHelper.loadLongPref(context, "BLUETOOTH_SCAN_TIMEOUT_IN_MS", 60000);
		}
	}
	
	/**
	 * The same receiver instance is registered once per action and removed in stopDiscovery with a
	 * single unregisterReceiver call.
	 */
	private void initDiscovery() {
		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		context.registerReceiver(mDiscoveryReceiver, filter);

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(mDiscoveryReceiver, filter);
	}
	
	// The BroadcastReceiver that listens for discovered devices and
	// for the end of the discovery
	private final BroadcastReceiver mDiscoveryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				String action = intent.getAction();
	// When discovery finds a device
            
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					// Get the BluetoothDevice object from the Intent
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);        
		
					LogEx.v("Device was found : " + device.getName());
					// A match stops the scan timeout and posts scanOkRunnable instead of calling
					// manager.scanOk() here, so the transition runs on the Bluetooth handler.
					if(isDeviceFound(device)){
						LogEx.v("Device was found!!");
						foundBluetoothDevice = device;		
						manager.separateThreadTimeoutHelper.stopTimeout(scanTimeoutRunnable);
					    manager.getBluetoothHandler().post(scanOkRunnable);					
					}
		
				} else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					// Discovery ending after exit is only logged; otherwise the timeout is stopped
					// and the failure path runs through scanFailedRunnable on the handler.
					if(!finished){
						scanningFinishedAndDeviceNotFoundStopwatch.Stop();						
						LogEx.v("Discovery Finished, device not found after " + scanningFinishedAndDeviceNotFoundStopwatch.getElapsedMilliseconds() + "ms");
						manager.separateThreadTimeoutHelper.stopTimeout(scanTimeoutRunnable);
						manager.onBluetoothScanFinishedRegularly();
						manager.getBluetoothHandler().post(scanFailedRunnable);
					} else {
						LogEx.v("Dicovery else");
					}
				}		
			} catch(Exception e){
				// Any exception in the receiver, such as one from a missing device extra, is
				// logged rather than propagated.
				LogEx.e("Bluetooth BroadcastReceiver error ", e);
			}
		}
	}; //mDiscoveryReceiver
	
	private final Runnable scanOkRunnable = new Runnable(){ 
		@Override
		public void run() {
			manager.scanOk();
		}
	};

	private final Runnable scanFailedRunnable  = new Runnable(){ 
		@Override
		public void run() {			
			// Resets the stack instead of failing only when the preference, the manager's
			// reset-done flag and its reset permission all allow it; setStackResetDone(true) sends
			// the next failure straight to manager.scanFailed() while that flag stays set.
			if (doBluetoothStackResetOnError && !manager.isStackResetDone() && manager.bluetoothStateResetAllowed){
				LogEx.e("Bluetooth Scan Failure - Reset");
				manager.writeLogEntry("Bluetooth Scan Failure - Reset");
				resetBluetoothStack();
				manager.setStackResetDone(true);
			} else {
				manager.scanFailed();
			}			
		}
	};

	private void startDiscovery() {
		LogEx.v("doDiscovery()");
		
		// The counter lives on the manager; on the 20th, 40th or 60th attempt the remainder is
		// zero and the average failed-scan time is logged.
		manager.scanningCounter++;
		if (manager.scanningCounter % 20 == 0){
			manager.writeLogEntry("Bluetooth - Scanning Nr. " + manager.scanningCounter + " | AvgScanningFinishedAndDeviceNotFoundTime:" + scanningFinishedAndDeviceNotFoundStopwatch.getAverageElapsedMilliseconds() + " ms");
		}
		
		if (btAdapter == null){
			manager.setState(new DeviceNotSupportBluetoothState(searchedDeviceAdress, context, manager));
			LogEx.d("Device not supported"); // Device does not support Bluetooth
		} else {
			// With Bluetooth off no discovery starts here; enableBluetoothStack reports back
			// through the manager once it is on.
			if(!btAdapter.isEnabled()){
				manager.writeLogEntry("Bluetooth is disabled -> Enable it");
				enableBluetoothStack();
			} else {	
				if (btAdapter.isDiscovering()) {
					btAdapter.cancelDiscovery();
				}		
				long scanTimeout = getBTScanTimeout();
				// Replaces any timeout still pending, so only one scanTimeoutRunnable is armed per
				// scan.
				manager.separateThreadTimeoutHelper.stopLastAndSetNewTimeout(scanTimeout, scanTimeoutRunnable);
				LogEx.v("Run discovery with timeout of " + scanTimeout );
				btAdapter.startDiscovery();	
				scanningFinishedAndDeviceNotFoundStopwatch.Start();
			}	
		}					
	}
	
	/**
	 * The timeout is stopped first so it cannot fire after exit; the catch covers a receiver that
	 * is not registered, for which unregisterReceiver throws.
	 */
	private void stopDiscovery(){
		manager.separateThreadTimeoutHelper.stopTimeout(this.scanTimeoutRunnable);
		
		try {
			context.unregisterReceiver(mDiscoveryReceiver);
		} catch (Exception ex) {
			LogEx.e(ex);
		}
	
		if (verboseLogOnError){
			manager.writeLogEntry("Cancel Discovery - Start");
		}
		if (btAdapter != null){
			if (btAdapter.isDiscovering()){
				btAdapter.cancelDiscovery();
			}		
		}
		if (verboseLogOnError){
			manager.writeLogEntry("Cancel Discovery - End");
		}
	}

	@Override
	public void bluetoothDisabled() {
		manager.setState(new BluetoothDisabledBluetoothState(searchedDeviceAdress, context, manager));
	}	
	
	@Override
	public void doEntryAction() {
		// Cleared before the receiver is registered so that broadcasts from the new discovery are
		// acted on.
		finished = false;
		initDiscovery();
		startDiscovery();
	}
	
	/**
	 * When allowed, delegates to the inherited resetBluetoothStack and, 500 ms after its
	 * completion callback, reports manager.scanFailed() on the Bluetooth handler, skipping the
	 * report if the handler is null; when not allowed it reports scanFailed at once.
	 */
	private void resetBluetoothStack(){
		if (manager.bluetoothStateResetAllowed){
			LogEx.e("Reset Bluetooth Stack");
			manager.writeLogEntry("Reset Bluetooth Stack");
			try{
				resetBluetoothStack(new IOnBluetoothStackResetFinished(){
					@Override
					public void onStackResetFinished() {
						verboseLogOnError = true;
						manager.writeLogEntry("Reset Bluetooth Stack Reset Finished. Current State = " + manager.getState() + ";" + manager.getBluetoothHandler());
						if  (manager.getBluetoothHandler() != null){
							manager.getBluetoothHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									manager.writeLogEntry("Reset Bluetooth Stack Reset Finished - Start. Current State = " + manager.getState() + " Finished=" + finished);	
									
									manager.scanFailed();
									manager.writeLogEntry("Reset Bluetooth Stack Reset Finished - Stop. Current State = " + manager.getState());						
								}
							}, 500);
						}			
					}				
				});		
			} catch (Exception ex) {
				// An exception from the reset is logged only, and no scanFailed follows on this
				// path.
				LogEx.e(ex);
				manager.writeLogEntry("Reset Bluetooth Stack; Exception happend:" + ex.getLocalizedMessage() + "\n" + LogHelper.getStackTrace(ex));
			}
		} else {
			manager.writeLogEntry("Reset Bluetooth Stack not allowed !");
			manager.scanFailed();
		}			
	}
	
	@Override
	public void doExitAction() {
		if (verboseLogOnError){
			manager.writeLogEntry("doExitACtion - Start");
		}
		finished = true;
		stopDiscovery();
		if (verboseLogOnError){
			manager.writeLogEntry("doExitACtion - End");
		}
	}	
	
	@Override
	public BluetoothState getStateID() {
		return BluetoothState.SCANNING;
	}
	
	/**
	 * A null or empty searched address never matches; otherwise the device address must equal it
	 * exactly, case included.
	 */
	private boolean isDeviceFound(BluetoothDevice device) {
		return searchedDeviceAdress != null 
				&& !searchedDeviceAdress.equals("") 
				&& searchedDeviceAdress.equals(device.getAddress());
	}
	
	/**
	 * Runs when discovery neither matched nor ended within getBTScanTimeout(); unlike
	 * scanFailedRunnable it calls resetBluetoothStack without the once-only check.
	 */
	private final Runnable scanTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			Boolean isDiscovering = btAdapter != null ? btAdapter.isDiscovering() : null;
			LogEx.e("Bluetooth Scanning Timeout!!! Discovering: " + isDiscovering);
			manager.onBluetoothScanTimeout();
			manager.writeLogEntry("Bluetooth Scanning Timeout!!! Discovering: " + isDiscovering);
			resetBluetoothStack();
		}
	}; //scanTimeoutRunnable 
	
	@Override
	public void scanFailed() {
		// Moves to DeviceNotFoundBluetoothState only while this state is active; a late call is
		// logged and ignored.
		if(!finished){
			manager.setState(new DeviceNotFoundBluetoothState(searchedDeviceAdress, context, manager));
		} else {
			manager.writeLogEntry("Illeagal State Exception: ScanningBluetoothState already finished");
		}		
	}
	
	@Override
	public void scanOk() {
		// A second scanOk after exit throws instead of opening a second connection.
		if (finished){			
			LogEx.v("Scan Ok: Finished");
			throw new IllegalStateException("Illeagal State Exception: ScanOk is called twice "); 			
		} else {
			LogEx.v("Scan Ok: Connection");
			manager.setState(new ConnectingBluetoothState(foundBluetoothDevice, context, manager));
		}
	}	
	
	/** not handled in this state */
	@Override
	public void connectOk() {}
	@Override
	public void connectFailed(int i) {}
	@Override
	public void connectRefused() {}
	@Override
	public void connectionFailed() {}
	@Override
	public void sleepFinished(){}
}
