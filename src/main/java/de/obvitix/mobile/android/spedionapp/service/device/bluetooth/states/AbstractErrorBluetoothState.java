/*
 * Base for error states that pause before retrying: doEntryAction starts a thread that sleeps for
 * getSleepTime milliseconds and then calls manager.sleepFinished. This class's own sleepFinished
 * switches to scanning for the searched address. A sleep time of zero ends the thread without that
 * call. cancel sets a flag and interrupts the thread before the base cancel switches to the
 * stopped state.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfoHelper;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public abstract class AbstractErrorBluetoothState extends AbstractBluetoothState {

	private boolean canceled = false;
	
	/**
	 * Returned by getSleepTime to skip both the wait and the sleepFinished callback.
	 */
	protected static final int DONT_SLEEP_EXIT_STATE = 0; 
	
	private Thread sleepThread;
	
	private final String searchedDeviceAdress;

	public AbstractErrorBluetoothState(String searchedDeviceAdress,
			ContextWrapper context, BluetoothManager manager) {
		super(manager, context);
		this.searchedDeviceAdress = searchedDeviceAdress;
	}

	@Override
	public void bluetoothDisabled() {
		// Possible State Implementation
	}

	@Override
	public void cancel() {
		// The flag is set before interrupting, so the interrupted thread sees it and skips
		// manager.sleepFinished; it also covers a thread that has not yet stored sleepThread.
		this.canceled = true;

		if (sleepThread != null) {
			this.sleepThread.interrupt();
		}

		super.cancel();
	}

	@Override
	public void connectFailed(int cnt) {
		// Possible State Implementation
	}

	@Override
	public void connectionFailed() {
		// Possible State Implementation
	}

	@Override
	public void connectOk() {
		// Possible State Implementation
	}

	@Override
	public void connectRefused() {
		// Possible State Implementation
	}

	@Override
	public void doEntryAction() {
		sleep();
	}

	@Override
	public void doExitAction() {
		// Possible State Implementation
	}
	
	protected abstract int getSleepTime();

	@Override
	public void scanFailed() {
		// Possible State Implementation
	}

	@Override
	public void scanOk() {
		// Possible State Implementation
	}

	/**
	 * Picks the power or battery preference by the plug state and parses it as milliseconds for
	 * Thread.sleep; a stored value that is not a decimal integer makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	protected int getSleepTime(String forPowerOfflinePrefID,
			String forBattaryOfflinePrefID) {
		int time;

		boolean czPlugged = BatteryInfoHelper.getInstance(context).getInfo().isPluggedToPowerSource;

		if (czPlugged) {
			time = Integer.parseInt(PrefsHelper.loadPref(context, forPowerOfflinePrefID));
		} else {
			time = Integer.parseInt(PrefsHelper.loadPref(context, forBattaryOfflinePrefID));
		}
		return time;
	}

	public void sleep() {
		LogEx.v("Sleep Start");
		Thread th = new Thread() { // create a new thread to run async
			public void run() {
				try {
					sleepThread = Thread.currentThread();
					if (getSleepTime() == DONT_SLEEP_EXIT_STATE) {
						return; // leave at once, without sleeping
					}
					sleep(getSleepTime());
					LogEx.v("Sleep Stop");
				} catch (InterruptedException e) {
					LogEx.e("Exception:", e);
					e.printStackTrace();
				}

				if (canceled == false) {
					manager.sleepFinished();
				}
			}
		};
		th.start();
	}

	@Override
	public void sleepFinished() {
		LogEx.v("Sleep finished");
		this.manager.setState(new ScanningBluetoothState(this.searchedDeviceAdress, this.context, this.manager));
	}

}
