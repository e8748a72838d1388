package de.obvitix.mobile.dtco.file;

public abstract class AbstractDtcoDataWithRecordType extends AbstractDtcoData
{

	/**
	 * Subclasses report the record type of the data they hold.
	 */
	public abstract int getRecordType();

}
