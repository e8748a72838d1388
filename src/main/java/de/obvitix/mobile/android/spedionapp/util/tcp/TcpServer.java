/*
 * Accepts TCP connections on the given port one at a time on a background thread, reads blocks
 * from each client and passes every result to the registered receivers. start stores the port and
 * block reader, initialises the timeout helper and launches the loop; stop only sets the end flag,
 * which is checked between reads and between connections. A watchdog re-armed before each read
 * shuts the socket down if it reports disconnected. send writes to the current client's stream, if
 * one is open.
 */
package de.obvitix.mobile.android.spedionapp.util.tcp;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TcpServer implements ITcpTransmitter {
	private List<ITcpBlockReciever> receivers = new CopyOnWriteArrayList<ITcpBlockReciever>();
	private OutputStream outStream;
	private int port;
	private IBlockReader blockReader;
	private InputStream inStream;
	Boolean end = false;
	private Socket currentOpenSocket;
	private SeparateThreadTimeoutHelper timeoutHelper = new SeparateThreadTimeoutHelper("TCPServer");
	private Runnable mainTcpThread = new Runnable() {
		@Override
		public void run() {
			try {
				LogEx.v("TcpServer  Main Thread started ");
				// Bound once; each loop pass serves one client, so a second client is not served
				// until the first disconnects.
				ServerSocket serverSocket = new ServerSocket(port);
				while (!end) {
					currentOpenSocket = serverSocket.accept();
					LogEx.v("TcpServer  connected to " + currentOpenSocket.getInetAddress().getHostName());
					outStream = currentOpenSocket.getOutputStream();
					inStream = currentOpenSocket.getInputStream();
					// An IOException from a read ends only this connection; the loop then closes
					// the streams and accepts the next client.
					try {
						while (!end && currentOpenSocket.isConnected()) {
							// Replaces the pending watchdog with a new one due in 10000 ms before
							// each blocking read.
							timeoutHelper.stopLastAndSetNewTimeout(10000, checkConnectionAliveRunnable);
							byte[] bytes = blockReader.read(inStream);
							notifyRecivers(bytes);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					LogEx.v("TcpServer  disconnected from " + currentOpenSocket.getInetAddress().getHostName());
					outStream.close();
					inStream.close();
					// Nulled so that send writes nothing between connections.
					inStream = null;
					outStream = null;
					currentOpenSocket.close();
				}
				// Reached once end is set after a connection ends; an IOException from accept or a
				// close ends the thread through the outer catch instead.
				serverSocket.close();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	private Runnable checkConnectionAliveRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (currentOpenSocket == null) {
					return;
				}
				LogEx.v("TcpServer inputStream timeout   " + currentOpenSocket.isConnected() + currentOpenSocket.getSoTimeout());
				// Only a socket reporting disconnected is shut down, which makes the blocked read
				// fail and ends this connection.
				if (!currentOpenSocket.isConnected()) {
					currentOpenSocket.shutdownInput();
					currentOpenSocket.shutdownOutput();
				} else {
					// Stops re-arming once end is set.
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
			// Results are passed on unchecked, so receivers get null if the reader returns it.
			reciever.process(bytes);
		}
	}

	@Override
	public void register(ITcpBlockReciever reciever) {
		if (!receivers.contains(reciever)) {
			receivers.add(reciever);
		}
	}

	@Override
	public void send(Byte[] data) {
		try {
			// Writes nothing while no client is connected.
			if (outStream != null) {
				outStream.write(ByteArrayConverter.toLittleByte(data));
			}
		} catch (IOException e) {
			e.printStackTrace();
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
		// Only sets the flag; a blocked accept or read still has to return before the loop sees
		// it.
		end = true;
	}

}
