package de.obvitix.mobile.dtco.file;

/**
 * Interface für Datenobjekte, die eine ID zugeordnet haben
 */
public interface IIdentifiableDtcoData extends IDtcoData
{
	/**
	 * Returns the ID assigned to this data object.
	 */
	public int getId();
}
