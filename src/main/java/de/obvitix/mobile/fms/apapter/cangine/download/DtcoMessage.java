/*
 * Builds an outgoing request frame: a service id byte, a routine control type byte, a 16-bit
 * routine identifier split into high and low bytes, then the data bytes.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

import de.obvitix.mobile.base.utils.converter.ByteConverter;
import de.obvitix.mobile.base.utils.converter.ByteListConverter;

import java.util.ArrayList;
import java.util.List;

public class DtcoMessage
{
	public byte Sid;
	public byte RoutineControlType;
	public int RoutineIdentifier;
	public List<Byte> data =new ArrayList<Byte>();
	

	/**
	 * Example: RoutineIdentifier 0x1234 puts 0x12 at offset 2 and 0x34 at offset 3, and the data
	 * follows from offset 4.
	 */
	public byte[] GetBytes() {
		byte[] ret=new byte[data.size()+4];
		ret[0]=this.Sid;
		ret[1]=this.RoutineControlType;
		ret[2]=getRoutineIdentifierMsb();
		ret[3]=getRoutineIdentifierLsb();
		byte[] bytes=ByteListConverter.toByteArray(data);
		System.arraycopy(bytes, 0, ret, 4, bytes.length);
		return ret;
	}

	public void setRoutineIdentifierLsb(byte routineIdentifierLsb) {
		// Masking with 0xFF00 keeps the high byte and drops any bits above 15 before the new low
		// byte is ORed in.
		RoutineIdentifier=(RoutineIdentifier & 0xFF00) | ByteConverter.byteToInt(routineIdentifierLsb);
	}

	public void setRoutineIdentifierMsb(byte routineIdentifierMsb) {
		RoutineIdentifier=(RoutineIdentifier &0x00FF) | (ByteConverter.byteToInt(routineIdentifierMsb)<<8);
	}

	public byte getRoutineIdentifierLsb() {
		return (byte)(RoutineIdentifier&0xFF);
	}
	public byte getRoutineIdentifierMsb() {
		return (byte)((RoutineIdentifier>>8)&0xFF);
	}

	

}
