/*
 * All fields are public and mutable, and toByteArray packs them in the same 48-byte layout that
 * the byte constructor unpacks. The static helpers convert big-endian 32-bit integers and 32.32
 * fixed-point timestamps. The byte constructor reads offsets up to 47, so a shorter array throws
 * ArrayIndexOutOfBoundsException.
 */
package de.obvitix.mobile.android.spedionapp.service.device.time;

/**
 * SNTP message (RFC 4330): 48 bytes, timestamps as seconds since 1 January 1900 with a 32-bit
 * fraction. The no-argument constructor builds a client request (version 3, mode 3) stamped with the
 * current time as transmit timestamp; the byte constructor reads a server reply.
 */
public class NtpMessage {

	/**
	 * Seconds from 1 January 1900 to 1 January 1970.
	 */
	private static final double SECONDS_1900_TO_1970 = 2208988800.0;

	public byte leapIndicator = 0;
	public byte version = 3;
	public byte mode = 3;
	public short stratum = 0;
	public byte pollInterval = 0;
	public byte precision = 0;
	public double rootDelay = 0;
	public double rootDispersion = 0;
	public byte[] referenceIdentifier = new byte[4];
	public double referenceTimestamp = 0;
	public double originateTimestamp = 0;
	public double receiveTimestamp = 0;
	public double transmitTimestamp;

	public NtpMessage() {
		this.transmitTimestamp = now();
	}

	public NtpMessage(byte[] data) {
		// Byte 0 packs leap indicator, version and mode into 2, 3 and 3 bits; the masks drop sign
		// extension, so 0x1C gives 0, 3 and 4.
		leapIndicator = (byte) ((data[0] >> 6) & 0x3);
		version = (byte) ((data[0] >> 3) & 0x7);
		mode = (byte) (data[0] & 0x7);
		stratum = (short) (data[1] & 0xff);
		pollInterval = data[2];
		precision = data[3];
		// Root delay is signed 16.16 fixed point, read through readInt so negatives survive, while
		// dispersion is unsigned; 0x00018000 gives 1.5.
		rootDelay = readInt(data, 4) / 65536.0;
		rootDispersion = readUnsignedInt(data, 8) / 65536.0;
		System.arraycopy(data, 12, referenceIdentifier, 0, 4);
		referenceTimestamp = readTimestamp(data, 16);
		originateTimestamp = readTimestamp(data, 24);
		receiveTimestamp = readTimestamp(data, 32);
		transmitTimestamp = readTimestamp(data, 40);
	}

	/**
	 * The current time in NTP seconds.
	 */
	public static double now() {
		// Converts Unix milliseconds to seconds, then adds the 1900 to 1970 offset.
		return System.currentTimeMillis() / 1000.0 + SECONDS_1900_TO_1970;
	}

	public byte[] toByteArray() {
		byte[] p = new byte[48];
		// With the defaults this is 0 << 6 | 3 << 3 | 3 = 0x1B.
		p[0] = (byte) (leapIndicator << 6 | version << 3 | mode);
		p[1] = (byte) stratum;
		p[2] = pollInterval;
		p[3] = precision;
		writeInt(p, 4, (long) (rootDelay * 65536.0));
		writeInt(p, 8, (long) (rootDispersion * 65536.0));
		System.arraycopy(referenceIdentifier, 0, p, 12, 4);
		writeTimestamp(p, 16, referenceTimestamp);
		writeTimestamp(p, 24, originateTimestamp);
		writeTimestamp(p, 32, receiveTimestamp);
		writeTimestamp(p, 40, transmitTimestamp);
		return p;
	}

	private static long readUnsignedInt(byte[] data, int offset) {
		// The first byte is widened to long before shifting, so a high byte such as 0xFF cannot
		// make the result negative; the range is 0 to 2^32 - 1.
		return ((long) (data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16) | ((data[offset + 2] & 0xff) << 8)
				| (data[offset + 3] & 0xff);
	}

	private static int readInt(byte[] data, int offset) {
		return (int) readUnsignedInt(data, offset);
	}

	private static double readTimestamp(byte[] data, int offset) {
		// The second word is a fraction of 2^32, so 0x80000000 adds 0.5 seconds.
		return readUnsignedInt(data, offset) + readUnsignedInt(data, offset + 4) / 4294967296.0;
	}

	private static void writeInt(byte[] data, int offset, long value) {
		for (int i = 0; i < 4; i++) {
			// Only the low 32 bits are written, most significant first; higher bits of value are
			// dropped.
			data[offset + i] = (byte) (value >> (24 - 8 * i));
		}
	}

	private static void writeTimestamp(byte[] data, int offset, double timestamp) {
		// A timestamp of 3.25 writes 3 as seconds and 0.25 * 2^32 = 0x40000000 as the fraction.
		long seconds = (long) timestamp;
		writeInt(data, offset, seconds);
		writeInt(data, offset + 4, (long) ((timestamp - seconds) * 4294967296.0));
	}
}
