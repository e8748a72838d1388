package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one line per call, terminated by a carriage return. A bare line feed with no carriage
 * return before it is kept as data.
 */
public class ACSIILineBluetoothBlockReader extends AbstractBluetoothBlockReader {
	final private static int ASCII_NEWLINE_FEED = 10;
	final private static int ASCII_CARRIAGE_RETURN = 13;

	private boolean lastWasCarriageReturn = false;

	@Override
	public byte[] read(InputStream stream) throws IOException {
		// Returned on cancel, so bytes already buffered for the line are dropped.
		byte[] result = {};

		int current;

		// The buffer is shared across calls, so leftovers from a previous line must go first.
		bytebuffer.clear();

		while (!canceled) {
			current = stream.read();

			// The flag is checked again after the blocking read, so a cancel during the read wins
			// over the byte just received.
			if (this.canceled) {
				return result;

			} else if (current == EOF) {
				// End of stream returns whatever was buffered, which is an empty array if nothing
				// arrived.
				return getBytesFormBuffer();
			}

			// a line feed directly after the carriage return that ended the previous line is consumed
			if (lastWasCarriageReturn) {
				lastWasCarriageReturn = false;
				if (current == ASCII_NEWLINE_FEED) {
					continue;
				}
			}

			// a carriage return ends the line
			if (current == ASCII_CARRIAGE_RETURN) {
				lastWasCarriageReturn = true;
				return getBytesFormBuffer();
			}
			bytebuffer.add(Byte.valueOf((byte) current));
		}

		return result;
	}

}
