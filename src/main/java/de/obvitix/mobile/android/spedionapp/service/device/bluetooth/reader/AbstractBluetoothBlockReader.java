/*
 * Base for block readers: subclasses collect bytes in bytebuffer, convert them with
 * getBytesFormBuffer, and poll the canceled flag that cancel sets and reset clears.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;

import java.util.ArrayList;

public abstract class AbstractBluetoothBlockReader 
									implements IBlockReader {
	
	protected boolean canceled = false;

	protected static final int EOF = -1;
	
	protected ArrayList<Byte> bytebuffer = new ArrayList<Byte>(8192); 

	protected byte[] getBytesFormBuffer() {
		return ByteArrayConverter.toLittleByte(bytebuffer);
	}

	public void cancel(){
		this.canceled = true;
	}
	
	public void reset(){
		this.canceled = false;
	}

}
