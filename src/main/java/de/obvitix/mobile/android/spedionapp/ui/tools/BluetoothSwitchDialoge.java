/*
 * Switches the Bluetooth adapter on or off and shows a modal progress dialog until a broadcast
 * receiver reports the target state, then unregisters the receiver and dismisses the dialog. One
 * shared instance serves the process and is rebound to whichever Activity last called getInstance.
 * A rebind drops the cached dialog so that a new one is built for the new window. The host
 * activity must forward onCreateDialog here, so that showDialog with the private id is answered by
 * getDialoge.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothHelper;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothStateReciever;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothStateChangeListener;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

public class BluetoothSwitchDialoge {

	/**
	 * Passed to Activity.showDialog and matched again in onCreateDialog, so the host activity must
	 * not use this id for a dialog of its own.
	 */
	private static final int BLUETOOTH_SWITCH_DIALOGE_ID = 16545735;
	/**
	 * Process-wide singleton that keeps a reference to the last activity handed to getInstance.
	 */
	private static BluetoothSwitchDialoge instance;

	private Activity activity;
	/**
	 * Cached dialog, built lazily by getDialoge, cleared on cancel or on an activity change, and
	 * dismissed by the state listeners once the switch has finished.
	 */
	private ProgressDialog progressDialoge;
	private BluetoothStateReciever bluetoothStateReciever;

	public BluetoothSwitchDialoge(final Activity activity) {
		this.activity = activity;
	}

	public static synchronized BluetoothSwitchDialoge getInstance(
			final Activity activity) {
		if (instance == null) {
			instance = new BluetoothSwitchDialoge(activity);

		}

		// The cached dialog belongs to the previous activity's window, so it is discarded and
		// getDialoge builds a fresh one for the new activity.
		if (activity != instance.activity) {
			instance.activity = activity;
			instance.progressDialoge = null;
		}
		return instance;
	}

	public void disableBluetooth() {
		if (BluetoothHelper.isBluetoothEnabled()) {
			// Each call creates a fresh receiver and replaces the field.
			bluetoothStateReciever = new BluetoothStateReciever();
			bluetoothStateReciever.registerListener(new IBluetoothStateChangeListener() {

				@Override
				public void onStateChange(
						final BluetoothStateReciever stateChangeList) {
					// Only the final disabled state ends the wait; intermediate transitions keep
					// the receiver registered and the dialog on screen.
					if (stateChangeList.isBluetoothDisabled()) {
						stateChangeList
								.unregisterBroadcastReciever(activity);
						if (progressDialoge != null) {
							progressDialoge
									.dismiss();
						}
					}

				}
			});

			// Records ON as the starting state before registering, since this branch runs only
			// when Bluetooth is enabled.
			bluetoothStateReciever
					.setBluetoothState(BluetoothAdapter.STATE_ON);
			// Registered before the switch is requested, so the state-change broadcast cannot
			// arrive before anyone is listening.
			bluetoothStateReciever.registerBroadcastReciever(activity);
			BluetoothHelper.disableBluetooth(activity);
			// A finishing activity cannot show dialogs, so only the dialog is skipped; the switch
			// and the receiver still run.
			if (!activity.isFinishing()) {
				activity.showDialog(BLUETOOTH_SWITCH_DIALOGE_ID);
			}
		}
	}

	public void enableBluetooth() {
		if (!BluetoothHelper.isBluetoothEnabled()) {
			bluetoothStateReciever = new BluetoothStateReciever();
			bluetoothStateReciever.registerListener(new IBluetoothStateChangeListener() {

				@Override
				public void onStateChange(
						final BluetoothStateReciever stateChangeList) {
					// Mirror of disableBluetooth: only the enabled state ends the wait.
					if (stateChangeList.isBluetoothEnabled()) {
						stateChangeList
								.unregisterBroadcastReciever(activity);
						if (progressDialoge != null) {
							progressDialoge
									.dismiss();
						}
					}

				}
			});
			// Starting state is OFF, because this branch runs only when Bluetooth is disabled.
			bluetoothStateReciever
					.setBluetoothState(BluetoothAdapter.STATE_OFF);
			bluetoothStateReciever.registerBroadcastReciever(activity);
			BluetoothHelper.enableBluetooth(activity);
			if (!activity.isFinishing()) {
				activity.showDialog(BLUETOOTH_SWITCH_DIALOGE_ID);
			}
		}
	}

	/**
	 * Returns the cached dialog if there is one; otherwise builds an indeterminate horizontal
	 * progress dialog with the branding icon and caches it.
	 */
	public ProgressDialog getDialoge() {
		if (progressDialoge != null) {
			return progressDialoge;
		}

		final ProgressDialog output = new ProgressDialog(activity);
		output.setTitle(activity
				.getString(R.string.bluetooth_switch_dialoge_title));
		output.setIcon(CompanyBrandingHelper.getBrandingIcon(activity));
		output.setMessage(activity.getString(R.string.bluetooth_switch_dialoge));
		output.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		output.setIndeterminate(true);
		output.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(final DialogInterface dialogInterface) {
				// removeDialog drops the activity's managed-dialog record, so the next showDialog
				// calls onCreateDialog again and gets a newly built dialog.
				progressDialoge = null;
				activity.removeDialog(BLUETOOTH_SWITCH_DIALOGE_ID);

			}
		});
		progressDialoge = output;
		return output;
	}

	public Dialog onCreateDialog(final int id) {

		// Foreign ids yield null so the host can fall back to its own or its superclass's dialogs.
		if (id == BLUETOOTH_SWITCH_DIALOGE_ID) {
			return getDialoge();
		}
		return null;
	}

}
