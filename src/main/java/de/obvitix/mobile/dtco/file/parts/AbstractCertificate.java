/*
 * Reads a certificate as a raw byte block that is 194 bytes long by default; setSize can change
 * that length before decode runs.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;

public abstract class AbstractCertificate extends AbstractDtcoDataWithRecordType implements IRecordWithVariableSize {

	public int length=194;
	public byte[] Certificate;
	
	@Override
	public void decode(DecodeData raw) {
		Certificate = getBytes(raw, length);
	}

	@Override
	public void setSize(int length) {
		this.length=length;
	}
	
}
