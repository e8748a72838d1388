/*
 * Decodes a record block with a 5-byte header: one type byte, a two-byte record size and a
 * two-byte record count. Each record is built by reflection and given the header size if it
 * accepts one. It is then checked against its own record type and must consume exactly recordSize
 * bytes. An optional block with a type mismatch rewinds the header and leaves the list empty; a
 * skipped block jumps the offset past all its records.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.ArrayList;

public class RecordArray<T extends AbstractDtcoDataWithRecordType> extends AbstractDtcoData {

	public int recordType;
	public int recordSize;
	public int noOfRecords;
	public boolean isOptionalData;
	public boolean skipDecoding;
	public ArrayList<T> records = new ArrayList<>();

	private Class<T> clazz;

	public RecordArray(Class<T> clazz) {
		this.clazz = clazz;
	}

	public T buildOne() {
		T obj = null;
		try {
			obj = clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}


	public RecordArray(Class<T> clazz, boolean isOptionalData) {
		this(clazz);
		this.isOptionalData = isOptionalData;
	}

	public RecordArray(Class<T> clazz, boolean isOptionalData, boolean skipDecoding) {
		this(clazz, isOptionalData);
		this.skipDecoding = skipDecoding;
	}


	@Override
	public void decode(DecodeData raw) {
		recordType = getInt(raw, 1);
		recordSize = getInt(raw, 2);
		noOfRecords = getInt(raw, 2);
		
		if(skipDecoding) {
			// Example: a size of 10 and a count of 3 move the offset 30 bytes past the header.
			raw.offset+=recordSize*noOfRecords; // skip all records without decoding
			return;
		}

		for (int index = 0; index < noOfRecords; index++) {

			T rec = buildOne();
			if(rec instanceof IRecordWithVariableSize) {
				IRecordWithVariableSize var = (IRecordWithVariableSize)rec;
				var.setSize(recordSize);
			}
			int expectedRt = rec.getRecordType();
			// A record class that returns zero or less from getRecordType accepts any header type.
			if(expectedRt>0 && expectedRt!= recordType){
				if(isOptionalData) {
					recordType = expectedRt;
					noOfRecords=0;
					// Undoes the 1+2+2 header bytes so the next reader sees this block unread.
					raw.offset-=5; // roll back header
					return;
				}else {
					throw new IllegalArgumentException("Wrong record type at "+clazz.getSimpleName()+". Expected:" + expectedRt +" Detected:"+ recordType);
				}
			}

			int offSet = raw.offset;
			rec.decode(raw);
			int lastSize = raw.offset - offSet;
			if (lastSize != recordSize) {
				throw new IllegalArgumentException("Wrong record size at "+clazz.getSimpleName()+". Expected:" + recordSize +" Decodes:"+ lastSize);
			}
			records.add(rec);
		}

	}

	public T getFirstRecord() {
		if (records != null && records.size() > 0) {
			return records.get(0);
		}
		return null;
	}
}
