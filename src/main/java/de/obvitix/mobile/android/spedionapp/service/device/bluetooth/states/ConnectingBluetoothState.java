/*
 * Opens the RFCOMM connection to a found device: entering the state arms a 90-second timeout and
 * starts a thread that creates the socket and blocks in connect. doConnection reports the outcome
 * to the manager, and this state's connectOk, connectRefused and connectFailed then switch to the
 * connected, refused or connecting-error state. connectOk hands the open socket on. When the
 * timeout fires, the Bluetooth stack is reset, the manager stopped and later restarted with the
 * same MAC.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.UUID;

public class ConnectingBluetoothState extends AbstractBluetoothState {
	
	private Thread connectingThread;
	/**
	 * Service UUID passed to createRfcommSocketToServiceRecord.
	 */
	private static final UUID DEFAULT_UUID_FOR_SERIAL_BLUETOOTH_CONNECTION = 
																	UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private final BluetoothDevice mmDevice;
	private BluetoothSocket mmSocket;
	/**
	 * Static, so the failed-attempt count carries across instances: connectFailed raises it,
	 * connectOk clears it, and it is only logged and passed on.
	 */
	private static int cnt = 0;

	public ConnectingBluetoothState(BluetoothDevice device, 
								ContextWrapper context, BluetoothManager manager) {
		super(manager, context);
		mmDevice = device;
	}
	
	private final Runnable connectingTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
                LogEx.e("Bluetooth Connecting Timeout!!!");
                manager.writeLogEntry("Bluetooth Connecting Timeout!!! - Reset Stack");
                resetBluetoothStack();
                manager.writeLogEntry("Bluetooth Connecting Timeout!!! - Finished");
                LogEx.e("Bluetooth Connecting Timeout!!! Finished");
        }
};

	@Override
	public void bluetoothDisabled() {
		// Possible State Implementation
	}

	/**
	 * Nulls mmSocket only when close succeeds; errors are logged.
	 */
	private void closeSocket() {
		if (mmSocket != null) {
			try {
				mmSocket.close();
				mmSocket = null;
			} catch (Exception e) {
				LogEx.w("", e);
				this.manager.writeLogEntry("BluetoothException: " + e.getMessage());
			}
		}
	}

	@Override
	public void cancel() {
		LogEx.e("Bluetooth Connecting cancel");
		// Closing the socket first aborts a connect still blocked in the connecting thread.
		this.closeSocket();
		stopConnectingThread();
		super.cancel();
		LogEx.e("Bluetooth Connecting cancel Done");
	}

	@Override
	public void connectFailed(int connectingFailedCnt) {
		cnt++;
		this.manager.setState(new ConnectingErrorBluetoothState(this.manager.getMacAdressOfBluetoothDevice(), this.context, this.manager));
	}

	@Override
	public void connectionFailed() {
		// Possible State Implementation
	}

	@Override
	public void connectOk() {
		// A success resets the static failure count before handing the connected socket on.
		cnt = 0;
		LogEx.i("Bluetooth Connecting OK");
		this.manager.setState(new ConnectedBluetoothState(this.mmDevice, this.mmSocket, this.context, this.manager));
	}

	@Override
	public void connectRefused() {
		this.manager.setState(new OtherAdapterRefusedConnectionBluetoothState(this.manager.getMacAdressOfBluetoothDevice(), this.context, this.manager));
	}

	private void doConnection() {
		try {
			// Connect the device through the mmSocket. This will block
			// until it succeeds or throws an exception
			mmSocket.connect();
			
			this.manager.connectOk();

		} catch (Exception connectException) {
			// Unable to connect; close the socket and get out
			LogEx.e("Bluetooth Connection Exception  " + cnt, connectException);
			this.closeSocket();
			
			// Only a message starting with "Connection refused" counts as a refusal; a null
			// message goes to connectFailed.
			if (connectException.getMessage() != null && 
					connectException.getMessage().startsWith("Connection refused")) {
				this.manager.connectRefused();
			} else {
				this.manager.connectFailed(cnt);
			}
		}

	}

	@Override
	public void doEntryAction() {
		try {
			// 90000 ms on the manager's shared timeout helper; doExitAction stops it when the
			// state is left.
			manager.separateThreadTimeoutHelper.stopLastAndSetNewTimeout(1000*90, connectingTimeoutRunnable);
			// initConnection must run before doConnection because connect uses the socket it
			// stores; both run off the caller's thread since connect blocks.
			this.connectingThread = new Thread(
					new Runnable() {
	
						@Override
						public void run() {
							initConnection();
							doConnection();
						}
					});
			this.connectingThread.start();
		} catch (Exception e) {
			LogEx.e(e);
			this.manager.connectFailed(cnt);
		}
	}

	@Override
	public void doExitAction() {
		try {
			manager.separateThreadTimeoutHelper.stopTimeout(connectingTimeoutRunnable);
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	@Override
	public BluetoothState getStateID() {
		return BluetoothState.CONNECTING;
	}

	private void initConnection() {
		BluetoothSocket tmp = null;

		// Get a BluetoothSocket for a connection with the
		// given BluetoothDevice
		try {
			// If creation fails the state switches to scanning, and mmSocket stays null.
			tmp = mmDevice.createRfcommSocketToServiceRecord(DEFAULT_UUID_FOR_SERIAL_BLUETOOTH_CONNECTION);
			
		} catch (Exception e) {
			LogEx.e("create() failed", e);
			this.manager.setState(new ScanningBluetoothState(this.manager.getMacAdressOfBluetoothDevice(), this.context, this.manager));
		}
		
		mmSocket = tmp;

	}
	
	/**
	 * Hands the stack reset to the base class; exceptions in the callback are only logged.
	 */
	private void resetBluetoothStack() {
		resetBluetoothStack(new IOnBluetoothStackResetFinished() {
			
			@Override
			public void onStackResetFinished() {
				try {
					
					LogEx.e("Bluetooth Connecting Timeout!!! Reset Done");

					// Stop, then restart with the same MAC 5 s later on the main looper, without
					// blocking the callback thread.
					manager.stop();
				
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							manager.startByMac(manager.getMacAdressOfBluetoothDevice());
							LogEx.e("Bluetooth Connecting Timeout!!! All Done");
						}
					}, 1000*5);
				} catch (Exception e){
					LogEx.e(e);
				}
			}
		});
	}

	@Override
	public void scanFailed() {
		// Possible State Implementation
	}

	@Override
	public void scanOk() {
		// Possible State Implementation
	}
	
	/**
	 * Interrupts the connecting thread if it was started; errors are logged and written to the
	 * manager log.
	 */
	private void stopConnectingThread() {
		try {
			if (connectingThread != null){
				connectingThread.interrupt();
			}
		} catch (Exception e) {
			LogEx.w("", e);
			this.manager.writeLogEntry("BluetoothException: " + e.getMessage());
		}
	}

	@Override
	public void sleepFinished() {
		// Possible State Implementation
	}
}
