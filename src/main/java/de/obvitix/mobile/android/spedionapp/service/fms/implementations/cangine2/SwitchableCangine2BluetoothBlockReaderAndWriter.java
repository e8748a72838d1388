/*
 * Switches how the Cangine2 Bluetooth link is read and written, based on a working mode that
 * defaults to framed operation. In framed mode, Cangine2BluethoothBlockReader decodes one block
 * byte by byte and Cangine2BluetoothWrapper.unpack processes it, while outgoing data is packed by
 * the wrapper before reaching the BluetoothManager. In the other mode, bytes pass through
 * unchanged in both directions. cancel() and reset() are forwarded to both readers regardless of
 * the mode.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.cangine.Cangine2BluetoothWrapper;

import java.io.IOException;
import java.io.InputStream;

public class SwitchableCangine2BluetoothBlockReaderAndWriter implements
		IBlockReader {

	private final MultiByteBluethoothBlockReader multiByteBluethoothBlockReader = new MultiByteBluethoothBlockReader();
	private final Cangine2BluethoothBlockReader cangine2BluethoothBlockReader = new Cangine2BluethoothBlockReader();
	private final Cangine2BluetoothWrapper cangine2BluetoothWrapper = new Cangine2BluetoothWrapper();
	
	public static enum BluetoothBlockReaderAndWriterWorkingMode {
		MultiByteBluethoothBlockReader, Cangine2BluethoothBlockReader
	}

	/**
	 * Can be changed between calls. A read that is already blocked keeps the reader it started
	 * with.
	 */
	private BluetoothBlockReaderAndWriterWorkingMode workingMode = BluetoothBlockReaderAndWriterWorkingMode.Cangine2BluethoothBlockReader;
	
	@Override
	public void cancel() {
		multiByteBluethoothBlockReader.cancel();
		cangine2BluethoothBlockReader.cancel();
	}

	@Override
	public byte[] read(InputStream in) throws IOException {
		if (getWorkingMode() == BluetoothBlockReaderAndWriterWorkingMode.Cangine2BluethoothBlockReader) {
			// A canceled framed read yields null, which is passed to unpack unchanged.
			return cangine2BluetoothWrapper.unpack(cangine2BluethoothBlockReader
				.read(in));
		} else {
			return multiByteBluethoothBlockReader.read(in);
		}
	}

	@Override
	public void reset() {
		multiByteBluethoothBlockReader.reset();
		cangine2BluethoothBlockReader.reset();
	}


	public void send(byte[] data, BluetoothManager bluetoothManager) {
		if (getWorkingMode() == BluetoothBlockReaderAndWriterWorkingMode.Cangine2BluethoothBlockReader) {
			byte[] result = cangine2BluetoothWrapper.pack(data);
			bluetoothManager.send(result);
		} else {
			bluetoothManager.send(data);
		}
	}

	public BluetoothBlockReaderAndWriterWorkingMode getWorkingMode() {
		return workingMode;
	}

	public void setWorkingMode(BluetoothBlockReaderAndWriterWorkingMode workingMode) {
		this.workingMode = workingMode;
	}	
}
