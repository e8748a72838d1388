/*
 * Contract for one advertised record type: it exposes the UUID bytes that identify the record in a
 * scan record, and decodes the payload that follows them into TrailerBoxData.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;

public interface IGATTDecoder {
	public byte[] getGATTProfileUUID();
	public void decode(byte[] bytes, int offset, int recordLength, TrailerBoxData trailerBoxData);
}
