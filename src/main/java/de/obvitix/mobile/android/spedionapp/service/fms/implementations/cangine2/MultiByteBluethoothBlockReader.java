/*
 * Returns whatever bytes a single InputStream.read call delivers, up to 1024, copied into an array
 * of exactly that size. It returns null at end of stream or when canceled. @SneakyThrows lets an
 * IOException escape without a throws clause.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.AbstractBluetoothBlockReader;

import java.io.InputStream;

import lombok.SneakyThrows;

public class MultiByteBluethoothBlockReader extends
		AbstractBluetoothBlockReader {

	@SneakyThrows
	@Override
	public byte[] read(InputStream in) {
		byte[] buffer = new byte[1024];
		int bytesRecieved;
		if (!canceled) {
			bytesRecieved = in.read(buffer);
			if (bytesRecieved < 0) {
				return null;
			}
			byte[] result = new byte[bytesRecieved];
			System.arraycopy(buffer, 0, result, 0, bytesRecieved);
			return result;
		}
		return null;
	}
	
}
