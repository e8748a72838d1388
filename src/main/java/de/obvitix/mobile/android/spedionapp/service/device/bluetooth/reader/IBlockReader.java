/*
 * Contract for reading one byte block per call, with cancel and reset hooks.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader;

import java.io.IOException;
import java.io.InputStream;

public interface IBlockReader {

	byte[] read(InputStream stream) throws IOException;

	void cancel();
	
	void reset();

}
