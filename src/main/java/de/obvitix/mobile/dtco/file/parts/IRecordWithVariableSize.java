/*
 * Lets RecordArray pass the record size from the block header into a record before that record
 * decodes.
 */
package de.obvitix.mobile.dtco.file.parts;

public interface IRecordWithVariableSize {
	void setSize(int size);
	
}
