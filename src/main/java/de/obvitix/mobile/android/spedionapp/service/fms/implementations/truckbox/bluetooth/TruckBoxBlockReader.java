/*
 * Reads one carriage-return-terminated block from a Bluetooth input stream byte by byte. It
 * collects the bytes in the inherited bytebuffer and returns them without the terminator.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.AbstractBluetoothBlockReader;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.base.utils.round.RoundHelper;

import java.io.IOException;
import java.io.InputStream;

public class TruckBoxBlockReader extends AbstractBluetoothBlockReader {
	private static final int ASCII_NEWLINE_FEED = 10;
	private static final int ASCII_CARRIAGE_RETURN = 13;
	private Stopwatch st = new Stopwatch();

	public TruckBoxBlockReader() {
		
	}

	@Override
	public byte[] read(InputStream is) throws IOException {

		int byteRead;
		byte[] data = new byte[0];
		// The buffer and stopwatch are reset on every call, so each block is collected and timed
		// from scratch.
		bytebuffer.clear();
		st.Reset();

		do {
			if (canceled)
				return data;

			byteRead = is.read();

			// Timing starts with the first byte of a block, while the buffer is still empty.
			if (bytebuffer.size() == 0) {
				st.Start();
			}

			if (canceled) {
				return data;
			}

			// End of stream returns whatever was collected so far, possibly nothing.
			if (byteRead == -1) {
				LogEx.v("EOF - " + bytebuffer.size());
				return getBytesFormBuffer();
			} else if (byteRead == ASCII_CARRIAGE_RETURN) {
				// After a CR, one more byte is consumed. A following LF completes CRLF and the
				// throughput is logged; any other byte is discarded, and the block is still
				// returned.
				if (is.read() == ASCII_NEWLINE_FEED) {
					st.Stop();
					double kbs = RoundHelper.round(
							(bytebuffer.size() / st.getElapsedMilliseconds()
									* 1000.0 / 1024.0), 3);
					LogEx.v("Done 1 - " + bytebuffer.size() + " - "
							+ st.getElapsedMilliseconds() + " ms - " + kbs
							+ " kb/s - " + is.getClass().getName());
					return getBytesFormBuffer();
				} else {
					LogEx.v("Done 2 - " + bytebuffer.size());
					return getBytesFormBuffer();
				}
			} else {
				bytebuffer.add((byte) (byteRead));
			}
		} while (true);
	}
}
