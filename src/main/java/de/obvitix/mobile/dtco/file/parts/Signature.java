/*
 * Reads a signature as raw bytes, 128 by default. setSize resets the length from the block header,
 * and the record type is fixed at 0x08.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;

public class Signature extends AbstractDtcoDataWithRecordType implements IRecordWithVariableSize {

	public byte[] Data;
	
	public int length=128;
	
	@Override
	public void decode(DecodeData raw) {
		Data = getBytes(raw, length);
	}

	@Override
	public int getRecordType() {
		return RecordType.Signature;
	}
	
	@Override
	public void setSize(int size) {
		length = size;
	}
}
