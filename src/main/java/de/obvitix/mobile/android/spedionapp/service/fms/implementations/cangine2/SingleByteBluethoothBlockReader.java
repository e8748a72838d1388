/*
 * Returns the next byte of the stream as a one-element array, or null when the reader is canceled.
 * It throws EOFException at end of stream and clears the inherited byte buffer on every call.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.AbstractBluetoothBlockReader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class SingleByteBluethoothBlockReader extends
		AbstractBluetoothBlockReader {

	@Override
	public byte[] read(InputStream in) throws IOException {
		byte[] mychar = new byte[1];
		bytebuffer.clear();
		if (!canceled) {
			int value = in.read();
			if (value == -1) {
				throw new EOFException("End of stream reached");
			}
			mychar[0] = (byte) value;
			return mychar;
		}
		return null;
	}
}
