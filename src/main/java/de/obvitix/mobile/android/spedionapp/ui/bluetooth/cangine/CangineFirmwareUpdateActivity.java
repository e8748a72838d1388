/*
 * Runs a firmware update for the Bluetooth adapter whose MAC and name arrive as extras in the
 * starting intent. It first shows a warning with an OK button, and pressing OK turns that button
 * into Start, which launches the update utility. The utility reports back through the
 * IFirmwareUpdateListener callbacks. These post to the UI thread to append timestamped progress
 * lines, lock the orientation and disable the button while an update runs, and block the back key
 * until it finishes. A context menu on the log either clears it or sends it as an outgoing text
 * message.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.cangine;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothHelper;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware.CangineFirmwareUpdateUtility;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware.IFirmwareUpdateListener;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.util.List;

public class CangineFirmwareUpdateActivity extends AbstractDataServiceClient implements IFirmwareUpdateListener {

	private CangineFirmwareUpdateUtility firmwareUpdateUtility;
	/**
	 * Set and cleared only inside the runnables posted by the start and finish callbacks, and read
	 * by onBackPressed.
	 */
	private boolean isUpdateRunning;
	/**
	 * Holds the whole progress log: each progress callback appends one line, and the text view is
	 * then reset to the full content.
	 */
	private final StringBuilder textToDisplay;
	/**
	 * First click of the two-step flow: it rebinds the same button to startUpdateClickListener, so
	 * the update cannot start before the warning is acknowledged.
	 */
	private final Button.OnClickListener acceptWarningClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {
			getStartButton().setText("Start");
			getRecievedTextView().setText("Bitte \"Start\" drücken...");
			getStartButton().setOnClickListener(startUpdateClickListener);
		}
	};

	private final Button.OnClickListener startUpdateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {
			// Runs on every Start click; the button is disabled only when onUpdateStarted arrives.
			firmwareUpdateUtility.start();
		}
	};

	@Override
	protected String getActionBarTitle() {
		return "Firmware Update";
	}

	/**
	 * This screen gives the data service no bundle visitors and no data types.
	 */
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
		return null;
	}

	@Override
	public void onDataServiceConnected() {
	}

	/**
	 * Only sets up the log and the running flag; the views and the update utility come in
	 * onCreate.
	 */
	public CangineFirmwareUpdateActivity() {
		super();
		textToDisplay = new StringBuilder();
		isUpdateRunning = false;
	}

	/**
	 * The view helpers look up views on every call, so they work only after setContentView in
	 * onCreate.
	 */
	private TextView getRecievedTextView() {
		return (TextView) findViewById(R.id.txt_recieved);
	}

	private ScrollView getScrollText() {
		return (ScrollView) findViewById(R.id.sv_scrollview);
	}

	private Button getStartButton() {
		return (Button) findViewById(R.id.btt_start);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and the utility are set up before super.onCreate. If the intent has no
		// extras, getExtras() returns null and this throws.
		setContentView(R.layout.layout_firmware_update_activity);
		BluetoothHelper.enableBluetooth(this);
		this.firmwareUpdateUtility = new CangineFirmwareUpdateUtility(this, this,
				this.getIntent().getExtras().getString("DEVICE_MAC"),
				this.getIntent().getExtras().getString("DEVICE_NAME"));
		super.onCreate(savedInstanceState);
		registerForContextMenu(getRecievedTextView());
		// Shows the warning step, so Start is offered only after OK.
		showFirmwareUpdateWarning();

	}

	@Override
	public void onUpdateStarted() {
		// Posting with runOnUiThread keeps the flag and view changes on the UI thread, whatever
		// thread calls back.
		runOnUiThread(new Runnable() {

			public void run() {
				isUpdateRunning = true;
				// Locking orientation stops a rotation from recreating the activity, whose
				// onDestroy would stop the utility.
				setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED);
				getStartButton().setEnabled(false);
			}
		});
	}

	@Override
	public void onUpdateFinished() {
		runOnUiThread(new Runnable() {

			public void run() {
				isUpdateRunning = false;
				setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				getStartButton().setEnabled(true);
			}
		});
	}

	@Override
	public void onProgressChange(final int percent, final String what) {
		runOnUiThread(new Runnable() {

			public void run() {
				// Each line reads "<time>: <what>"; the percent value is not shown.
				textToDisplay.append(DateUtilities.toTimeString(DateUtilities.getActDateTime()) + ": " + what
                        + "\n");
				getRecievedTextView().setText(textToDisplay);
				// A new ScrollWorker waits 100 ms off the UI thread, then scrolls in
				// onPostExecute, which gives the text view time to reach its new height.
				ScrollWorker asyncTask = new ScrollWorker();
				asyncTask.executeOnThreadPool("");

			}
		});

	}

	private void showFirmwareUpdateWarning() {
		String warningText = getString(R.string.bluetooth_adapter_firmware_update_warning);
		getRecievedTextView().setText(warningText);
		getStartButton().setText("OK");
		getStartButton().setOnClickListener(acceptWarningClickListener);
	}

	private class ScrollWorker extends ThreadPoolAsyncTask<String, BluetoothState, String> {

		@Override
		protected String doInBackground(final String... params) {
			try {
				// An interrupt is logged and the task still returns, so the scroll happens anyway.
				Thread.sleep(100);
			} catch (final InterruptedException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(final String result) {
			getScrollText().refreshDrawableState();
			// Text height plus 100 overshoots the end; ScrollView clamps this to the bottom.
			getScrollText().scrollTo(0, getRecievedTextView().getHeight() + 100);

			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.bluetooth_log_clear:
			// Empties both the buffer and the view, so later progress lines start a new log.
			textToDisplay.delete(0, textToDisplay.length());
			getRecievedTextView().setText(textToDisplay);
			break;
		case R.id.bluetooth_log_send_via_mail:
			// Sends the log as an outgoing text message with state 0 through the data service. An
			// IOException is logged, and the item still counts as handled.
			AbstractTextMessage textMessage = AbstractTextMessage.create(this);
			textMessage.generateUIDForMessage();
			textMessage.from = "Firmware Update Log";
			textMessage.setMessageText("Folgendene Daten wurden aufgezeichnet :\n" + textToDisplay.toString());
			textMessage.state = 0;

			try {
				super.process(new AddProcessBundle(DataType.OUTGOINGTEXTMSG, textMessage).buildBundle());
			} catch (IOException e) {
				LogEx.e(e.getMessage());
				e.printStackTrace();
			}

			break;
		}
		// Returns true for every item, including ids not listed above.
		return true;
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		final MenuInflater inflater = getMenuInflater();
		// The menu attaches only to the log text view registered in onCreate.
		inflater.inflate(R.menu.context_menu_bluetooth_activity, menu);
	}

	@Override
	public void onDestroy() {
		// Stops the utility whenever the activity is destroyed, even in the middle of an update.
		this.firmwareUpdateUtility.stop();
		super.onDestroy();
	}

	@Override
	public void onHomeClick() {
		super.onHomeClick();
	}

	@Override
	public void onBackPressed() {
		// While an update runs, the back key does nothing; onHomeClick only defers to the base
		// class.
		if (this.isUpdateRunning) {
			return;
		}
		super.onBackPressed();
	}
}
