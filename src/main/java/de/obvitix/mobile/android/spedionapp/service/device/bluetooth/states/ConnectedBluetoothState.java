/*
 * Holds an open RFCOMM connection: entering the state takes the socket's streams, resets the block
 * reader and posts a read loop to the manager's Bluetooth handler. Each pass re-arms a two-minute
 * timeout, reads one block and pushes it to the manager's receivers. Failures are reported through
 * manager.connectionFailed, and this state's own connectionFailed switches to scanning. Leaving or
 * cancelling sets finished and cancels the reader before closing the streams and socket, so an
 * exception from the interrupted read is only logged.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConnectedBluetoothState extends AbstractBluetoothState {

	/**
	 * 120000 ms, passed with onConnectionTimeoutRunnable to stopLastAndSetNewTimeout before each
	 * read in doConnection.
	 */
	private final static int CONNECTED_TIMEOUT = 1000 * 120; // 2 min
															 
	/**
	 * Text of the last read-loop step with a timestamp; the timeout runnable writes it to the log
	 * so the step that hung can be seen.
	 */
	private String processingState = "StartUp";

	private boolean finished = false;

	private InputStream mmInStream;
	private OutputStream mmOutStream;
	private final BluetoothDevice device;
	private final BluetoothSocket socket;
	
	private IBlockReader blockreader = null;

	private final SeparateThreadTimeoutHelper timeoutHelper = new SeparateThreadTimeoutHelper("ConnectedBluetoothState");
	
	/**
	 * Runs when the connection timeout expires: logs the processing step and the Bluetooth
	 * thread's stack trace, where a failure to get the trace is only logged, then reports
	 * manager.connectionFailed.
	 */
	private final Runnable onConnectionTimeoutRunnable = new Runnable() {

		@Override
		public void run() {
			manager.writeLogEntry("Bluetooth - Connection Timeout. ProcessingState=" + processingState);
			try{
				manager.writeLogEntry("Bluetooth - WorkerStackTrac: \n" + manager.getBluetoothThreadStacktrace());
			} catch (Exception e) {
				LogEx.e(e);
			}
			LogEx.e("Connection Timeout");
			manager.connectionFailed();
			LogEx.e("Connection Timeout - Finished");
			
		}
	};

	public ConnectedBluetoothState(BluetoothDevice device, BluetoothSocket socket, 
								ContextWrapper context, BluetoothManager manager) {
		super(manager, context);

		if (device == null || manager == null){
			throw new IllegalStateException("Null Parameter: device " + device + ", manager: " + manager);
		}

		this.device = device;
		this.socket = socket;
		
		this.blockreader = manager.getBluetoothBlockReader();
	}

	@Override
	public void bluetoothDisabled() {
		// Possible State Implementation
	}

	private void chancelConnection() {

		// Close the streams
		try {
			if (mmInStream != null) {
				mmInStream.close();
				mmInStream = null;
			}
			if (mmOutStream != null) {
				mmOutStream.close();
				mmOutStream = null;
			}
		} catch (IOException e) {
			LogEx.e("Schließen der Streams war nicht möglich.");
		}

		// Close the connection socket
		try {
			if (socket != null) {
				socket.close();
				LogEx.v("Socket closed");
			}
		} catch (IOException e) {
			LogEx.e("Schließen der Sockets war nicht möglich.");
		}

	}

	@Override
	public void cancel() {
		// Marking finished before closing makes the read that the close interrupts end quietly
		// instead of reporting connectionFailed.
		this.setFinished();
		this.chancelConnection();
		
		super.cancel();
	}

	@Override
	public void connectFailed(int cnt) {
		// Possible State Implementation

	}

	@Override
	public void connectionFailed() {
		this.manager.setState(new ScanningBluetoothState(this.manager.getMacAdressOfBluetoothDevice(), 
														this.context, this.manager));
	}

	@Override
	public void connectOk() {
		// Possible State Implementation

	}

	@Override
	public void connectRefused() {
		// Possible State Implementation

	}

	private void destroyConnectionTimeout() {
		timeoutHelper.destroy();
	}

	public void doConnection() {
		while (!finished) {
			timeoutHelper.stopLastAndSetNewTimeout(CONNECTED_TIMEOUT, onConnectionTimeoutRunnable);
			
			try {
				// Read from the InputStream
				this.processingState = "Start Read Data" + DateUtilities.getActDateTimeString();
				byte[] data = this.blockreader.read(mmInStream);
				// A null or empty block is turned into an exception so it takes the failure path;
				// the line reader returns an empty array when cancelled.
				if (data == null || data.length == 0) {
					throw new IOException("End of stream");
				}
				this.processingState = "End Read Data " + DateUtilities.getActDateTimeString();

				this.manager.pushDataToReceivers(data);
				this.processingState = "Processed All Data " + DateUtilities.getActDateTimeString();

			} catch (Exception e) {
				// When finished is set, the exception comes from an intended shutdown such as
				// closed streams or a cancelled reader, and is only logged.
				if (!finished) {
					this.processingState = "Finished with Exception " +  e.getMessage(); 
					// A connection abort message is logged as a warning only; any other message is
					// also written to the manager log.
					if (e.getMessage() != null && 
							e.getMessage().equals("Software caused connection abort")){
						LogEx.w("Bluetooth connection abort", e);
					} else {
						LogEx.w("", e);
						this.manager.writeLogEntry("BluetoothException: " + e.getMessage());
					}
					manager.connectionFailed();

				} else {
					LogEx.i("Bluetooth Connection finished:", e);
				}
			}
		}
		this.processingState = "Finished " + DateUtilities.getActDateTimeString();
	}

	@Override
	public void doEntryAction() {
		// The timeout helper is initialised before initConnection posts the read loop that arms
		// it.
		initConnectionTimeout();
		initConnection();
		this.manager.writeLogEntry("Bluetooth - Connected");
	}

	@Override
	public void doExitAction() {
		this.setFinished();
		this.chancelConnection();
		
		this.destroyConnectionTimeout();
		this.manager.writeLogEntry("Bluetooth - Disconnected");
	}

	@Override
	public BluetoothState getStateID() { 
		return BluetoothState.CONNECTED;
	}

	private void initConnectionTimeout() {
		if (this.manager.useConnectedTimeout()) {
			timeoutHelper.init();
		}
	}

	public void initConnection() {

		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		// Get the input and output streams, using temp objects

		try {
			tmpIn = this.socket.getInputStream();
			tmpOut = this.socket.getOutputStream();
		} catch (IOException e) {
			LogEx.e("temp sockets not created", e);
			// The failure is reported but the method continues; a stream that was not obtained
			// stays null and is logged below.
			this.manager.connectionFailed();
		}

		this.mmInStream = tmpIn;
		this.mmOutStream = tmpOut;

		if (this.mmInStream == null){
			LogEx.e("Input Stream is null.");
		}
		if (this.mmOutStream == null){
			LogEx.e("Output Stream is null.");
		}
		
		// Clears the canceled flag that an earlier setFinished may have left on the reader, since
		// a cancelled read would otherwise return at once.
		this.blockreader.reset();
		
		// The blocking read loop runs on the manager's handler, not on the thread that called
		// doEntryAction.
		this.manager.getBluetoothHandler().post(new Runnable() {

			@Override
			public void run() {
				doConnection();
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

	@Override
	public boolean send(final byte[] data) {
		// Writes and flushes synchronously; any exception, including a null output stream, returns
		// false after reporting connectionFailed.
		try {
			mmOutStream.write(data);
			mmOutStream.flush();
			return true;
		} catch (Exception e) {
			LogEx.v("Bluetooth send - Exception " + e.getLocalizedMessage());
			LogEx.e("Senden der Daten war nicht erfolgreich", e);
			this.manager.connectionFailed();
		}
		return false;
	}

	@Override
	public void sleepFinished() {
		// Possible State Implementation
	}

	/**
	 * Breaks the loop condition and makes a pending blockreader.read return, so doConnection can
	 * exit.
	 */
	private void setFinished() {
		this.finished = true;
		this.blockreader.cancel();
	}
}
