/*
 * Builds and checks Cangine2 frames. A frame is start byte 0x02, a two-byte field with the body
 * length in its upper 12 bits and the channel in its low bits, the body, a two-byte checksum and
 * end byte 0x03. pack() produces this layout. unpack() splits a complete frame and returns null
 * when the body is empty or when the declared length or the checksum does not match.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

import de.obvitix.mobile.android.spedionapp.service.fms.packetWrapper.IBluetoothPacketWrapper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class Cangine2FrPacketWrapper implements IBluetoothPacketWrapper {

	public static final int CANGINE_FR_START_BYTE = 0x02;
	public static final int CANGINE_FR_END_BYTE = 0x03;
	private static final int CANGINE_FR_HEADER_LENGTH = 3;
	private static final int CANGINE_FR_TRAILER_LENGTH = 3;

	public int calcCangineCheckSum(Byte[] buffer) {
		int checkSum = 0;
		// Sums every byte except the last three (checksum and end byte), including the start byte
		// and header, and keeps the low 16 bits. In pack() the skipped slots are still empty at
		// this point.
		for (int i = 0; i < buffer.length - 3; i++) {
			checkSum += buffer[i] & 0x0FF;
		}
		return checkSum % 0x10000;
	}

	public int getBodyLenth(Byte[] header) {
		// Joins the high header byte with the upper nibble of the low one. For example, bytes 0x00
		// and 0x11 give length 1.
		return ((header[1] & 0x0FF) << 4) + ((header[2] & 0x0FF) >> 4);
	}

	public int getCangineChannelID(Byte[] header) {
		// Takes the channel from the lowest three bits of the low header byte, so values range
		// from 0 to 7.
		return header[2] & 0x07;
	}

	public int getCangineCheckSum(Byte[] trailer) {
		// Reads a big-endian 16-bit value from the first two trailer bytes. The third trailer byte
		// is the end byte.
		return ((trailer[0] & 0x0FF) << 8) + (trailer[1] & 0x0FF);
	}

	@Override
	public Byte[] pack(Cangine2FrPacket object) {
		Byte[] result = new Byte[6 + object.content.length];
		result[0] = Cangine2FrPacketWrapper.CANGINE_FR_START_BYTE;
		// Example: one body byte 0x41 on channel 1 gives header 0x11, and the frame becomes 02 00
		// 11 41 00 54 03.
		int header = (object.content.length << 4) + object.channelType;
		result[1] = (byte) (header >> 8);
		result[2] = (byte) (header & 0x0FF);
		System.arraycopy(object.content, 0, result, 3, object.content.length);
		int checkSum = calcCangineCheckSum(result);
		result[3 + object.content.length] = (byte) (checkSum >> 8);
		result[3 + object.content.length + 1] = (byte) (checkSum & 0x0FF);
		result[3 + object.content.length + 2] = CANGINE_FR_END_BYTE;
		return result;
	}

	@Override
	public Cangine2FrPacket unpack(Byte[] buffer) {

		Byte[] header = new Byte[CANGINE_FR_HEADER_LENGTH];
		Byte[] trailer = new Byte[CANGINE_FR_TRAILER_LENGTH];
		int bodyLength = 0;
		// Frames shorter than seven bytes have no body and are rejected.
		if (buffer.length - (CANGINE_FR_HEADER_LENGTH + CANGINE_FR_TRAILER_LENGTH) < 1) {
			LogEx.e("Cangine2 Body Length Check Failed");
			return null;
		}
		bodyLength = buffer.length - (CANGINE_FR_HEADER_LENGTH + CANGINE_FR_TRAILER_LENGTH);
		Byte[] body = new Byte[bodyLength];
		// The start and end byte values are not checked; only the length and checksum are.
		System.arraycopy(buffer, 0, header, 0, CANGINE_FR_HEADER_LENGTH);
		System.arraycopy(buffer, CANGINE_FR_HEADER_LENGTH, body, 0, bodyLength);
		System.arraycopy(buffer, buffer.length - CANGINE_FR_TRAILER_LENGTH,	trailer, 0, CANGINE_FR_TRAILER_LENGTH);

		int declaredBodyLength = getBodyLenth(header);
		int channelType = getCangineChannelID(header);
		int declaredChecksSum = getCangineCheckSum(trailer);
		// Recomputed over the whole received frame. calcCangineCheckSum skips its last three bytes
		// by itself.
		int actualCalcCangineCheckSum = calcCangineCheckSum(buffer);
	
		LogEx.v("Recieved Cangine 2 Packet on CannelID " + channelType);
	
		if (declaredBodyLength  != bodyLength) {
			LogEx.e("Cangine2 Frame Length Check Failed");
			return null;
		}
		if (declaredChecksSum != actualCalcCangineCheckSum) {
			LogEx.e("Cangine2 Frame CheckSum Check Failed");
			return null;
		}
		Cangine2FrPacket result = new Cangine2FrPacket();
		result.channelType = channelType;
		result.content = body;
		return result;		
	}

}
