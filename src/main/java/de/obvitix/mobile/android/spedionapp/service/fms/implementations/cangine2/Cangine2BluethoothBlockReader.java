/*
 * Decodes one data block from a Bluetooth stream by feeding it byte by byte into a ProtocolHandler
 * through a private channel that can only receive. The handler's channel 1 has this object
 * registered as listener. Its received() callback stores the block in the data field, and read()
 * checks that field after each byte. Sending through the private channel does nothing, because
 * this reader only decodes incoming data.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.AbstractBluetoothBlockReader;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.fms.apapter.cangine.channels.AbstractChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.IDataListener;
import de.obvitix.mobile.fms.apapter.cangine.channels.ProtocolHandler;

import java.io.IOException;
import java.io.InputStream;

public class Cangine2BluethoothBlockReader extends
		AbstractBluetoothBlockReader implements IDataListener {
	
	private final Cangine2BluethoothBlockReaderChannel blockReaderChannel = new Cangine2BluethoothBlockReaderChannel();
	/**
	 * new Handler() binds to the Looper of the constructing thread, so this reader has to be
	 * created on a thread that has one.
	 */
	private final ProtocolHandler protocolHandler = new ProtocolHandler(blockReaderChannel, new SameThreadTimeoutHelper(new Handler()));
	/**
	 * Holds the block last delivered by the handler. read() clears it before decoding and returns
	 * as soon as it becomes non-null.
	 */
	byte[] data = null; 
	
	public Cangine2BluethoothBlockReader(){		
		// Only blocks on channel 1 reach received(). Blocks decoded for any other channel never
		// end a read().
		protocolHandler.getChannels()[1].register(this);
	}	

	@Override
	public byte[] read(InputStream in) throws IOException {
		// Cleared first so that a block from an earlier call is not returned again.
		data = null;
		byte[] dataToReceive = new byte[1];  
		bytebuffer.clear();		
		// The loop ends when a block arrives, when the stream ends (IOException), or when the
		// reader is canceled, which returns null.
		while (!canceled) {
			int value = in.read();
			if (value == -1)
				throw new IOException("End of stream reached");
			dataToReceive[0] = (byte)value;
			blockReaderChannel.setReceivedBytes(dataToReceive);
			if(data != null)
				return data;			
		}
		return null;
	}

	private class Cangine2BluethoothBlockReaderChannel extends AbstractChannel {

		@Override
		public void Send(byte[] data) {
			// not need to send as block reader
		}
		
		public void setReceivedBytes(byte[] receivedBytes) {
			notifyListeners(receivedBytes);
		}

		
	}

	@Override
	public void received(byte[] data) {
		this.data = data;		
	}	
}
