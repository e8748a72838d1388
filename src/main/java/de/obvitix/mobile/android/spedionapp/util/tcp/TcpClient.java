/*
 * Keeps a TCP client connection to a fixed host alive on a background thread. start stores the
 * port and block reader and launches the loop, which connects, reads blocks and hands each
 * non-null one to the registered receivers. A watchdog run through the timeout helper is re-armed
 * before every read and shuts the socket down if it reports disconnected or stop was requested.
 * After a connection ends or fails, the loop waits ten seconds and reconnects until the end flag
 * is set. send writes through the current connection's stream, if one is open.
 */
package de.obvitix.mobile.android.spedionapp.util.tcp;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TcpClient implements ITcpTransmitter {
	/**
	 * Copy-on-write so the reader thread can iterate while other threads register or unregister
	 * receivers.
	 */
	private List<ITcpBlockReciever> receivers = new CopyOnWriteArrayList<ITcpBlockReciever>();
	private OutputStream outStream;
	private int port;
	private IBlockReader blockReader;
	private InputStream inStream;
	/**
	 * Stays null until the first connect; the watchdog returns early while it is null.
	 */
	Socket clientSocket = null;
	private boolean end = false;

	private SeparateThreadTimeoutHelper timeoutHelper = new SeparateThreadTimeoutHelper("TCPClient");
	private Runnable mainTcpThread = new Runnable() {
		@Override
		public void run() {
			// Reset here so that a start after stop runs the loop again.
			end = false;
			while (!end) {
				try {
					LogEx.v("TcpClient try to connect to server on port " + port);
					clientSocket = new Socket("ws2.telematics.example", port);
					inStream = clientSocket.getInputStream();
					outStream = clientSocket.getOutputStream();
					LogEx.v("TcpClient connected to server on port " + port);
					while (!end && clientSocket.isConnected()) {
						// Replaces the pending watchdog with a new one due in 10000 ms before each
						// blocking read.
						timeoutHelper.stopLastAndSetNewTimeout(10000, checkConnectionAliveRunnable);
						byte[] bytes = blockReader.read(inStream);
						notifyRecivers(bytes);
					}
					// Reached when end is set or the socket reports disconnected; the streams are
					// nulled so that send writes nothing until the next connect.
					outStream.close();
					inStream.close();
					inStream = null;
					outStream = null;
					clientSocket.close();
				} catch (UnknownHostException e) {
					LogEx.e("TcpClient Exception", e);
				} catch (IOException e) {
					LogEx.e("TcpClient Exception", e);
				}
				LogEx.v("TcpClient Connection canceled to server on port " + port);
				try {
					// Waits ten seconds before reconnecting, also after a failed connect.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					LogEx.e(e);
				}
			}
		}
	};

	/**
	 * If the socket reports not connected, shutting it down makes the blocked read fail with an
	 * IOException, which falls through to the reconnect wait. After stop it is shut down as well,
	 * so a read still blocked then ends. Otherwise the watchdog re-arms itself.
	 */
	private Runnable checkConnectionAliveRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (clientSocket == null) {
					return;
				}
				LogEx.v("TcpServer inputStream timeout   " + clientSocket.isConnected() + clientSocket.getSoTimeout());
				if (!clientSocket.isConnected() || end) {
					clientSocket.shutdownInput();
					clientSocket.shutdownOutput();
				} else {
					if (!end) {
						timeoutHelper.stopLastAndSetNewTimeout(10000, checkConnectionAliveRunnable);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	private void notifyRecivers(byte[] bytes) {
		for (ITcpBlockReciever reciever : receivers) {
			// Null blocks from the reader are skipped, so receivers never get null.
			if (bytes != null) {
				reciever.process(bytes);
			}
		}
	}

	@Override
	public void register(ITcpBlockReciever reciever) {
		// A receiver already in the list is ignored, so each is notified once per block.
		if (!receivers.contains(reciever)) {
			receivers.add(reciever);
		}
	}

	@Override
	public void send(Byte[] data) {
		try {
			if (data == null) {
				LogEx.v("TCPClient send Data not: Data ist null");
			} else {
				// Writes nothing while no connection is open.
				if (outStream != null) {
					outStream.write(ByteArrayConverter.toLittleByte(data));
					outStream.flush();
				}
			}
		} catch (Exception e) {

			LogEx.v("Exception ", e);
		}

	}

	@Override
	public void start(int port, IBlockReader blockReader) {
		this.port = port;
		this.blockReader = blockReader;
		// The helper is initialised before the loop thread starts arming timeouts on it.
		timeoutHelper.init();
		new Thread(mainTcpThread).start();
	}

	@Override
	public void unRegister(ITcpBlockReciever reciever) {
		if (receivers.contains(reciever)) {
			receivers.remove(reciever);
		}
	}

	@Override
	public void stop() {
		// Only sets the flag; the loop sees it after the current read returns or the watchdog
		// shuts the socket down.
		end = true;
	}

}
