/*
 * Holds the bit-level helpers shared by the profile decoders: unsigned byte widening,
 * sign-preserving 12/16/20-bit assembly, two-bit alarm and boolean fields, tenth-degree
 * temperatures, and UUID construction from advertised bytes. It also maps two-bit alarm states to
 * localized strings.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class DecodeHelper {
	
	/**
	 * Values of a two-bit alarm field, as produced by decodeAlarm and named by
	 * getAlarmStringRepresentation.
	 */
	static final public int NO_ALARM = 0;
	static final public int ALARM = 1;
	static final public int ERROR = 2;
	static final public int NOT_AVAILABLE = 3;
	
	/**
	 * Shift amounts selecting the low or high four bits of a byte.
	 */
	static final public int LOW_NIBBLE = 0;
	static final public int HIGH_NIBBLE = 4;
	
	/**
	 * Reads 16 bytes as two little-endian longs, and the first eight bytes become the least
	 * significant half, so a UUID stored in reversed byte order comes out in normal order. Fewer
	 * than 16 bytes makes ByteBuffer throw BufferUnderflowException.
	 */
	static public UUID createUUIDfromBytes(final byte[] bytes) {
		final ByteBuffer bb = ByteBuffer.wrap(bytes);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		long high = bb.getLong();
		long low = bb.getLong();
		return new UUID(low, high);
	}
	
	static public Integer decodeAlarm(final byte[] data, final int offset, final int pos, final int shift) {
		// The signed byte may shift in sign bits, but masking with 0x3 keeps only the two selected
		// bits.
		return (data[offset + pos] >> shift) & 0x3;
	}
	
	static public int decodeByteWithBitMask(final byte[] data, final int offset, final int pos, final int mask, final int shift) {
		return ((data[offset + pos] & mask) >> shift);
	}
	
	static public Double decodeTemperature(final byte[] data, final int offset, final int hiPos, final int midPos, final int shift) {
		// The signed high byte supplies the upper eight bits and the low nibble of the shifted
		// middle byte supplies the lower four, in tenths of a degree. E.g. high 0x0F and nibble
		// 0x5 give 245, which is 24.5.
		double tempD = DecodeHelper.decode12BitSigned(
				data[hiPos+offset], (byte) (data[midPos+offset] >> shift)) / 10.0D;
		// E.g. high byte 0x83 (-125) gives -2000, which is -200.0, so the value is treated as
		// absent.
		if (tempD <= -200D) {
			return null;
		} else {
			return tempD;
		}
	}
	
	static public String getAlarmStringRepresentation(final Integer b, final Context context) {
		switch (b) {
		case NO_ALARM: return context.getString(R.string.stbox_temp_alarm_no_alarm);
		case ALARM: return context.getString(R.string.stbox_temp_alarm_alarm);
		case ERROR: return context.getString(R.string.stbox_temp_alarm_error);
		case NOT_AVAILABLE: return context.getString(R.string.stbox_temp_alarm_not_available);
		}
		// Any value outside 0..3 falls through to the unknown string.
		return context.getString(R.string.stbox_unkown);
	}
	
	static public int decode12BitSigned(final byte b1, final byte b2) {
		// The sign comes from b1 because Java sign-extends the byte before shifting; only b2's low
		// nibble is used.
		return (b1 << 4) | (b2 & 0x0F);
	}
	static public int decode12BitUnsigned(final byte b1, final int b2) {
		return (b1 << 4) | b2;
	}
	static public int decode16BitSigned(final byte b1, final byte b2) {
		// Little-endian pair where b1 is high and signed; e.g. 0x01, 0x2C give 300.
		return (b1 << 8) | (b2 & 0xFF);
	}
	static public int decode20BitUnsigned(final byte b1, final byte b2, final int b3) {
		return (b1 << 8) | (b2 << 4) | b3;
	}
	static public Boolean decodeBoolean(final int b) {
		// Suits a two-bit field, where 2 and 3 (error and not available) become null.
		if (b == 0) return Boolean.FALSE;
		else if (b == 1) return Boolean.TRUE;
		else return null;
	}
	/**
	 * returns an unsigned val as int (0..255)
	 */
	static public int unsigned(byte num){
		return ((int)num) & 0x000000FF;
	}
}
