/*
 * Runs an interactive Bluetooth console for configuring a Cangine V2 FMS adapter at the MAC
 * address passed in the starting intent. Choosing the adapter in the spinner creates a
 * BluetoothManager and registers dataReciever. The Start button then opens the link on a separate
 * looper thread. Incoming frames are unpacked, turned into text and posted to recieveHandler,
 * which appends them to the shared recievedText buffer shown on screen. StateUpdateWorker polls
 * the link once a second, and on each new connection ConnectWorker keeps sending the config-mode
 * command until the device prompt appears; only then are the command controls enabled. Every
 * outgoing command, whether typed, from a button, from the dialog chain or from the default-config
 * task, goes through sendToBluetoothDevice.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.cangine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothHelper;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothDataReciever;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2BluethoothBlockReader;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2DefaultConfig;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.IBluetoothFmsApapterDefaultConfig;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.BluetoothFmsAdapter;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.DecimalDigitsInputFilter;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialog;
import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.apapter.cangine.utils.DebugHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CangineBluetoothSetupActivity extends AbstractDataServiceClient {
	
	/**
	 * The carriage return goes out as its own packed frame after every command text.
	 */
	private static final int ASCII_CARRIAGE_RETURN = 13;
	private static final int ASCII_NEWLINE_FEED = 10;
	
	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_bluetooth_action_bar_title);
	}
	/**
	 * Shared log buffer: the handler, addText, the context menu and the default-config task write
	 * to it, and ConnectWorker reads its end to detect the device prompt.
	 */
	private final StringBuffer recievedText = new StringBuffer();
	/**
	 * While this is non-null a session is running, so onStartClick refuses to start a second one;
	 * stopBluetooth sets it back to null.
	 */
	private Thread bluetoothThread;
	/**
	 * Assigned anew in the spinner selection listener and set to null in onDestroy.
	 */
	BluetoothManager btManager;
	BluetoothFmsAdapter currentBluetoothFmsAdapter;
	/**
	 * Looper of bluetoothThread; stopBluetooth quits it so Looper.loop() returns and the thread's
	 * run method ends.
	 */
	private Looper looper;
	private String macAdress;
	private SendDefaultSettingsAsyncTask sendDefaultSettingsAsyncTask;
	
	/**
	 * Unlike recieveHandler, this path appends without the 3000-character cap.
	 */
	private void addText(String text) {
		recievedText.append(text);

		getRecievedTextView().setText(recievedText);
	}
	
	/**
	 * Called at creation and on every polled state other than CONNECTED, so commands can only be
	 * sent after ConnectWorker has seen the prompt.
	 */
	private void disableControlButtons() {
		findViewById(R.id.btt_send).setEnabled(false);
		findViewById(R.id.btt_send_default_config).setEnabled(false);
		findViewById(R.id.btt_send_dtco_config).setEnabled(false);
		findViewById(R.id.btt_show_config).setEnabled(false);
		findViewById(R.id.tbtt_mode).setEnabled(false);
		findViewById(R.id.tbtt_auto_scroll).setEnabled(false);
		findViewById(R.id.et_send_text).setEnabled(false);
	}

	/**
	 * The only caller is ConnectWorker after a successful handshake.
	 */
	private void enableControlButtons() {
		findViewById(R.id.btt_send).setEnabled(true);
		findViewById(R.id.btt_send_default_config).setEnabled(true);
		findViewById(R.id.btt_send_dtco_config).setEnabled(true);
		findViewById(R.id.btt_show_config).setEnabled(true);
		findViewById(R.id.tbtt_mode).setEnabled(true);
		findViewById(R.id.tbtt_auto_scroll).setEnabled(true);
		findViewById(R.id.et_send_text).setEnabled(true);
	}
	
	/**
	 * Receives raw byte blocks from the BluetoothManager it is registered with; it hands text to
	 * recieveHandler rather than touching the view itself.
	 */
	private final IBluetoothDataReciever dataReciever = new IBluetoothDataReciever() {
		
		@Override
		public void onDataReceived(byte[] buffer) {
			LogEx.v("Received: " + DebugHelper.PrintableData(buffer));

			if (buffer.length > 0) {

				Message  msg = new Message();
				// The wrapper's unpack works on boxed bytes, so the primitive buffer is converted
				// first; when unpack returns null the block is dropped and nothing is shown or
				// scrolled.
				Byte[] unpackedData = currentBluetoothFmsAdapter.bluetoothWrapper.unpack(ByteArrayConverter.toBigByte(buffer));
				if(unpackedData == null) return;
				msg.obj = de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter.toASCIIStringAndRemoveCarriageReturn(unpackedData);
				msg.what = 1;
				recieveHandler.sendMessage(msg);
				
				// Scrolling is deferred through ScrollWorker, which waits 100 ms before moving to
				// the bottom.
				if(getAutoscrolllToggleButton().isChecked()) {
					new ScrollWorker().executeOnThreadPool("");
				}

			}
		}
	};
	
	/**
	 * Only INFO is requested from the data service.
	 */
	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}
	

	/**
	 * These view getters look the view up on every call instead of caching it.
	 */
	private ToggleButton getAutoscrolllToggleButton() {
		return (ToggleButton) findViewById(R.id.tbtt_auto_scroll);
	}

	private ToggleButton getModeToggleButton() {
		return (ToggleButton) findViewById(R.id.tbtt_mode);
	}

	private TextView getRecievedTextView() {
		return (TextView) findViewById(R.id.txt_recieved);
	}
	
	private ScrollView getScrollText() {
		return (ScrollView) findViewById(R.id.sv_scrollview);
	}

	private EditText getSendEditText() {
		return (EditText) findViewById(R.id.et_send_text);
	}

	private TextView getStateTextView() {
		return (TextView) findViewById(R.id.txt_state);
	}
	
	/**
	 * Built during activity construction without an explicit Looper, so it binds to the main
	 * thread and may update the text view.
	 */
	private final Handler recieveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogEx.v("Data recieved");

			String writeBuf = (String) msg.obj;
			// In config mode chunks are joined as received, so a prompt split over two blocks
			// still ends the buffer intact; in running mode each chunk gets its own line.
			if (isInConfigMode)
				recievedText.append(writeBuf);
			else
				recievedText.append(writeBuf + "\n");
			// Caps the log: once it passes 3000 characters the oldest 1000 go, e.g. 3050 leaves
			// 2050; trimToSize releases the freed capacity.
			if (recievedText.length() > 3000) {
				recievedText.delete(0, 1000).trimToSize();
			}
			

			getRecievedTextView().setText(recievedText);
		}
	};

	/**
	 * Starts true; onModeClick toggles it and a successful ConnectWorker sets it true again.
	 */
	private boolean isInConfigMode = true;
	
	ArrayAdapter<BluetoothFmsAdapter> adapter = null;

	/**
	 * Remembered so the connection header and ConnectWorker run only on a transition into
	 * CONNECTED, not on every poll while connected.
	 */
	private BluetoothState lastState = BluetoothState.STOPPED;

	private StateUpdateWorker stateUpdateWorker;

	/**
	 * The activity must be started with a "DEVICE_MAC" string extra; onStartClick connects to that
	 * address.
	 */
	private void initMac() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		macAdress = extras.getString("DEVICE_MAC");
	}

	/**
	 * View models created here get no default creation extras.
	 */
	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	public Spinner getSpinner() {
		return (Spinner) findViewById(R.id.spinner1);
	}

	
	/**
	 * Context menu of the received-text view: one entry empties the log, the other wraps the whole
	 * log in an outgoing text message and passes it to the data service through process. True is
	 * returned for every item.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.bluetooth_log_clear:
			recievedText.delete(0, recievedText.length());
			TextView tv = (TextView) findViewById(R.id.txt_recieved);
			tv.setText(recievedText);
			break;
		case R.id.bluetooth_log_send_via_mail:
			AbstractTextMessage message = AbstractTextMessage.create(this);
			message.generateUIDForMessage();
			message.from = "Bluetooth Setup";
			message.setMessageText("Folgendene Daten wurden aufgezeichnet :\n" + recievedText.toString());
			message.state = 0;
			try {
				super.process(new AddProcessBundle(DataType.OUTGOINGTEXTMSG, message).buildBundle());
			} catch (IOException e) {
				LogEx.e(e.getMessage());
				e.printStackTrace();
			}
			break;
		}
		return true;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}
	

	//region Lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before disableControlButtons and the view getters run;
		// super.onCreate is called only at the end.
		setContentView(R.layout.layout_bluetooth_activity);

		initMac();
		BluetoothHelper.enableBluetooth(this);
		startStateUpdateWorker();
		disableControlButtons();
		registerForContextMenu(getRecievedTextView());

		Spinner spinner = getSpinner();

		// Holds a single adapter entry; item 0 is made current at once so
		// currentBluetoothFmsAdapter is set before any selection callback.
		adapter = new ArrayAdapter<BluetoothFmsAdapter>(this, android.R.layout.simple_spinner_item);

		adapter.add(new BluetoothFmsAdapter("Cangine V2",
				new Cangine2BluethoothBlockReader(),
				new Cangine2BluetoothWrapper(),
				new Cangine2DefaultConfig(),
				'r'));

		currentBluetoothFmsAdapter = adapter.getItem(0);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		// The spinner reports its initial selection after the adapter is set, which creates the
		// first BluetoothManager; the spinner is disabled while a session runs.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				LogEx.v("Selectetd " + position);

				currentBluetoothFmsAdapter = adapter.getItem(position);

				btManager = new BluetoothManager(CangineBluetoothSetupActivity.this,
						currentBluetoothFmsAdapter.bluetoothBlockReader,
						false,
						null);
				btManager.register(dataReciever);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu_bluetooth_activity, menu);
	}

	@Override
	public void onDataServiceConnected() {
	}

	/**
	 * Polling stops first, then the reset character is sent so the device leaves config mode, and
	 * only then is the link torn down.
	 */
	@Override
	public void onDestroy() {
		stopStateUpdateWorker();
		sendChangeModeToRunning();

		stopBluetooth();
		btManager = null;
		super.onDestroy();
	}
	
	
	
	
	//endregion
	
	//region Action
	public void onModeClick(View view) {
		// A checked toggle sends the config-mode command; the flag also changes how recieveHandler
		// splits incoming text into lines.
		if (getModeToggleButton().isChecked()) {
			sendChangeModeToConfig();
			isInConfigMode = true;
		} else {
			sendChangeModeToRunning();
			isInConfigMode = false;
		}

	}

	/**
	 * Sends the entered text to the Bluetooth device.
	 */
	public void onSendClick(View view) {
		LogEx.v("onSendClick");
		// The field is cleared after sending whether or not the send succeeded.
		sendToBluetoothDevice(getSendEditText().getText().toString());

		getSendEditText().setText("");
	}
	
	public void onSendDTCOClick(View view) {
		showDTCOConnectionTypeDialog();
	}

	public void onSendDefaultClick(View view) {
		// A new task per click, because each task instance runs only once.
		sendDefaultSettingsAsyncTask = new SendDefaultSettingsAsyncTask();
		sendDefaultSettingsAsyncTask.executeOnThreadPool(0);
	}

	public void onShowConfigDefaultClick(View view) {
		sendToBluetoothDevice("?");
	}
	
	public void onStartClick(View view) {
		// The spinner is disabled before the running-thread check, so a refused start also leaves
		// it disabled.
		getSpinner().setEnabled(false);

		if (bluetoothThread != null) {
			Toast.makeText(this, getString(R.string.toast_bluetooth_please_stop_thread), Toast.LENGTH_SHORT).show();
			return;
		}
		// startByMac runs on this thread, whose Looper keeps it alive until stopBluetooth quits
		// the looper.
		bluetoothThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				looper = Looper.myLooper();
				LogEx.v("onStartClick");
				btManager.startByMac(macAdress);
				Looper.loop();
			}

		};
		bluetoothThread.start();
		LogEx.v("Test was Startet");
	}
	
	public void onStopClick(View view) {
		getSpinner().setEnabled(true);
		
		sendChangeModeToRunning();
		stopBluetooth();
	}
	
	private void sendChangeModeToConfig() {
		LogEx.w("Bluetooth send - GoToConfigMode");
		sendToBluetoothDevice("|");
	}
	
	private void sendChangeModeToRunning() {
		// Concatenating with "" turns the adapter's reset char into a one-character String.
		sendToBluetoothDevice("" + currentBluetoothFmsAdapter.getResertChar());
	}
	
	private void sendToBluetoothDevice(String data) {
		try {
			btManager.send(currentBluetoothFmsAdapter.bluetoothWrapper.pack(
					data
						.replace('|', '\u0013')
						.getBytes("ASCII")));
			btManager.send(currentBluetoothFmsAdapter.bluetoothWrapper.pack(new byte[] {ASCII_CARRIAGE_RETURN}));
		} catch (Exception e) {
			LogEx.e("Exception:", e);
			e.printStackTrace();
		}
	}

	/**
	 * First step of a dialog chain: connection type, then digital input, then manufacturer (for D)
	 * or odometer (for B).
	 */
	private void showDTCOConnectionTypeDialog() {

		SingleChoiceDialog singleChoiceDlg = new SingleChoiceDialog();
		singleChoiceDlg.addItem(getString(R.string.fms_black_yellow_cable), DtcoConnectionType.CAN_FMS);
		singleChoiceDlg.addItem(getString(R.string.dtco_white_yellow_cable), DtcoConnectionType.CAN_DTCO);
		singleChoiceDlg.addItem(getString(R.string.not_connected), DtcoConnectionType.NONE);

		OnSingleChoiceDialogListener onSingleChoiceDialogListener = new OnSingleChoiceDialogListener() {

			//region Unused event handlers
			@Override
			public void onClick(String valueAsString, Object userData) {
				//Nothing todo
			}
			@Override
			public void onSingleChoiceDialogBackPressed() {
				//Nothing todo
			}
			//endregion

			@Override
			public void onChoice(String valueAsString, Object userData) {

				// NONE sends no command but still moves on to the digital-input dialog.
				DtcoConnectionType type = (DtcoConnectionType)userData;

				switch (type) {
					case CAN_FMS: sendToBluetoothDevice("rdgf"); break;
					case CAN_DTCO: sendToBluetoothDevice("rdgd"); break;
				}
				showDigitalInputDialog();
			}
		};
		singleChoiceDlg.setOnSingleChoiceDialogListener(onSingleChoiceDialogListener);
		singleChoiceDlg.showDialog(this, getString(R.string.select_remote_download_connection_variant), true);
	}

	private void showDTCOManufacturerDialog() {
		SingleChoiceDialog singleChoiceDlg = new SingleChoiceDialog();
		singleChoiceDlg.addItem(getString(R.string.vdo), DtcoManufacturer.VDO);
		singleChoiceDlg.addItem(getString(R.string.stoneridge), DtcoManufacturer.STONERIDGE);

		OnSingleChoiceDialogListener onSingleChoiceDialogListener = new OnSingleChoiceDialogListener() {

			//region Unused event handlers
			@Override
			public void onClick(String valueAsString, Object userData) {
				//Nothing todo
			}
			@Override
			public void onSingleChoiceDialogBackPressed() {
				//Nothing todo
			}
			//endregion

			@Override
			public void onChoice(String valueAsString, Object userData) {

				DtcoManufacturer type = (DtcoManufacturer)userData;

				// The manufacturer choice ends the chain.
				switch (type) {
					case VDO: sendToBluetoothDevice("ttv"); break;
					case STONERIDGE: sendToBluetoothDevice("tts"); break;
				}
			}
		};
		singleChoiceDlg.setOnSingleChoiceDialogListener(onSingleChoiceDialogListener);
		singleChoiceDlg.showDialog(this, getString(R.string.select_manufacturer_of_digital_tacho), true);
	}

	private void showDigitalInputDialog() {

		SingleChoiceDialog singleChoiceDlg = new SingleChoiceDialog();
		singleChoiceDlg.addItem(getString(R.string.d8_info), DigitalInputType.D);
		singleChoiceDlg.addItem(getString(R.string.b8_odometer), DigitalInputType.B);
		singleChoiceDlg.addItem(getString(R.string.digital_input), DigitalInputType.E);
		singleChoiceDlg.addItem(getString(R.string.trailer_input), DigitalInputType.T);
		singleChoiceDlg.addItem(getString(R.string.not_connected), DigitalInputType.NONE);

		OnSingleChoiceDialogListener onSingleChoiceDialogListener = new OnSingleChoiceDialogListener() {

			//region Unused event handlers
			@Override
			public void onClick(String valueAsString, Object userData) {
				//Nothing todo
			}
			@Override
			public void onSingleChoiceDialogBackPressed() {
				//Nothing todo
			}
			//endregion

			@Override
			public void onChoice(String valueAsString, Object userData) {

				// NONE sends nothing and ends the chain; D and B each open one further dialog.
				DigitalInputType type = (DigitalInputType)userData;

				switch (type) {
					case D:
						sendToBluetoothDevice("pid");
						showDTCOManufacturerDialog();
						break;
					case B:
						sendToBluetoothDevice("pib");
						// Sends "oo0.0" first; the value typed in the next dialog follows as a
						// second "oo" command.
						sendToBluetoothDevice("oo" + "0.0");
						enterOdometerValue();
						break;
					case E: sendToBluetoothDevice("pie"); break;
					case T: sendToBluetoothDevice("pit"); break;
				}
			}
		};
		singleChoiceDlg.setOnSingleChoiceDialogListener(onSingleChoiceDialogListener);
		singleChoiceDlg.showDialog(this, getString(R.string.please_select_digital_input_variant), true);
	}

	protected void enterOdometerValue() {

		// The filter is given 8 and 1 plus the bounds 0 and 10000000, the same range the prompt
		// shows.
		TextEditDialog dlg = new TextEditDialog(
				this,
				"Kilometerstand",
				"Bitte Kilometerstand eingeben (0.0 ... 10000000.0)",
				null,
				"", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
				new InputFilter[] { new DecimalDigitsInputFilter(8, 1, 0d, 10000000d) },
				true);

		dlg.setOnTextDialogListener(new OnTextDialogListener() {

			@Override
			public void onTextEdit(String text) {
				sendToBluetoothDevice("oo" + text);
			}
		});
		dlg.show();
	}

	/**
	 * Started once in onCreate and cancelled in onDestroy.
	 */
	private void startStateUpdateWorker() {
		stateUpdateWorker = new StateUpdateWorker();
		stateUpdateWorker.executeOnThreadPool("");
	}
	
	/**
	 * Order matters: stop the manager, quit the looper so run() can return, then interrupt and
	 * join so the thread has ended before bluetoothThread is cleared and Start works again.
	 * Failures are only logged.
	 */
	private void stopBluetooth() {
		try {
			LogEx.v("onStopClick");

			if (btManager != null) {
				btManager.stop();
			}
			if (looper != null) {
				looper.quit();
			}
			if (bluetoothThread != null) {
				bluetoothThread.interrupt();
				try {
					bluetoothThread.join();
				} catch (InterruptedException e) {
					LogEx.e("Exception:", e);
					e.printStackTrace();
				}
				bluetoothThread = null;
			}
		} catch (Exception ex) {
			LogEx.e(ex);
		}
	}

	private void stopStateUpdateWorker() {
		// Cancelling ends the polling loop, which checks isCancelled after each one-second sleep.
		if (stateUpdateWorker != null) {
			stateUpdateWorker.cancel(true);
		}
	}

	// endregion
	
	
	//region Workers
	private class StateUpdateWorker extends ThreadPoolAsyncTask<String, BluetoothState, String> {
		@Override
		protected String doInBackground(String... params) {

			// Publishes once per second and only once a BluetoothManager exists.
			while (!isCancelled()) {
				try {
					Thread.sleep(1000);
					if (btManager != null) {
						publishProgress(btManager.getState());
					}

				} catch (InterruptedException e) {
					LogEx.e("Exception:", e);
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected synchronized void onProgressUpdate(BluetoothState... values) {
			if (values != null) {
				BluetoothState state = values[0];

				if (state == BluetoothState.CONNECTED) {

					if(lastState != BluetoothState.CONNECTED) {
						addText("\n" + CangineBluetoothSetupActivity.this.getString(R.string.connection_establishment) + ":\n");
						new ConnectWorker().executeOnThreadPool("");
					}

				} else
					disableControlButtons();

				lastState = state;
				getStateTextView().setText(" " + state.toString());
			}
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Handshake: up to 10 checks 500 ms apart, about five seconds. Each check looks for the
	 * "CANgineII> " prompt at the end of the log, with or without a trailing newline. If it is
	 * missing, publishProgress sends the config-mode command from onProgressUpdate. If the prompt
	 * appears after two sends, the third check returns true.
	 */
	private class ConnectWorker extends ThreadPoolAsyncTask<String, String, Boolean> {


		@Override
		protected Boolean doInBackground(String... params) {
			int currentWaitNumber = 0;
			do {
				try {
					LogEx.e("Check Bluetooth LastState start Worker started");
					String s = recievedText.toString();
					if (s.endsWith("CANgineII> ") || s.endsWith("CANgineII> " + "\n"))
					{
						LogEx.e("Check Bluetooth LastState - is InConfigMode");
						return true;
					}
					else
					{
						LogEx.e("Check Bluetooth LastState - is not InConfigMode");
					}
					publishProgress("");
					Thread.sleep(500);

				} catch (Exception e) {
					LogEx.e("Exception:", e);
					e.printStackTrace();
				}
			} while(++ currentWaitNumber < 10);
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On failure a timestamped note is logged and the controls stay disabled.
			if (result) {
				isInConfigMode = true;
				enableControlButtons();
			}else{
				addText(DateUtilities.getActDateTimeString() + ": Die Bluetooth Verbindung steht, aber der FMS Adapter antwortet nicht.\n");
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			sendChangeModeToConfig();
			addText("Send GoToCommandMode\n");
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * Waits 100 ms in the background, then scrolls past the text height; ScrollView clamps the
	 * offset, so this lands at the bottom.
	 */
	private class ScrollWorker extends ThreadPoolAsyncTask<String, BluetoothState, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			}
			return "";
		}
		
		@Override
		protected void onPostExecute(String result) {
			getScrollText().refreshDrawableState();
			getScrollText().scrollTo(0, getRecievedTextView().getHeight() + 100);
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends each default-config entry as key followed by value, one per second, and reports
	 * progress in a dialog.
	 */
	private class SendDefaultSettingsAsyncTask extends ThreadPoolAsyncTask<Integer, Integer, Integer> {


		ProgressDialog progress = null;

		@Override
		protected Integer doInBackground(Integer... params) {

			IBluetoothFmsApapterDefaultConfig defaultConfig = currentBluetoothFmsAdapter.defaultConfig;

			// The total feeds the progress dialog's maximum, e.g. 5 entries give steps 1/5 to 5/5
			// over about five seconds.
			int totalSettingsRows = defaultConfig.getConfigSet().size();
			int currentSettingsRowNumber = 0;

			for (Map.Entry configEntry : defaultConfig.getConfigSet()) {

				// Key and value are cast to String, so every config entry must hold String key and
				// value.
				sendToBluetoothDevice((String) configEntry.getKey() + (String) configEntry.getValue());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					LogEx.e("Exception:", e);
				}

				currentSettingsRowNumber ++;
				
				publishProgress(currentSettingsRowNumber, totalSettingsRows);
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Appended directly, without the 3000-character cap.
			recievedText.append("\n Default Config wurde eingespielt. \n");
			getRecievedTextView().setText(recievedText);
			progress.cancel();
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created before the background work starts, since onProgressUpdate and
			// onPostExecute both use it.
			progress = new ProgressDialog(CangineBluetoothSetupActivity.this);
			progress.setTitle("Default Settings werden eingespielt.");
			progress.setIcon(CompanyBrandingHelper.getBrandingIcon(CangineBluetoothSetupActivity.this));
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// values[0] is the number of entries sent so far and values[1] the total.
			progress.setMax(values[1]);
			progress.setProgress(values[0]);
		}
	}
	//endregion

	private final static List<DataType> dataTypes = new ArrayList<DataType>() {
		{
			// The list holding only INFO is built with an anonymous subclass and returned by
			// getDataTypes.
			add(DataType.INFO);
		}
	};

	//region Enums
	private enum DigitalInputType {
		/**
		 * Digital-input choices: D sends "pid", B "pib", E "pie" and T "pit"; NONE sends nothing.
		 */
		D, B, E, T, NONE;
	}

	private enum DtcoConnectionType {
		/**
		 * CAN_FMS sends "rdgf" and CAN_DTCO "rdgd"; NONE sends nothing.
		 */
		CAN_FMS, CAN_DTCO, NONE;
	}

	private enum DtcoManufacturer {
		/**
		 * VDO sends "ttv" and STONERIDGE "tts".
		 */
		VDO, STONERIDGE;
	}
	//endregion
}
