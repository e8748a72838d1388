package de.obvitix.mobile.dtco.file;

import java.io.Serializable;

/**
 * Implementations must be serializable, since this interface extends Serializable.
 */
public interface IDtcoData extends Serializable
{
	/**
	 * Decodiert die DTCO-Rohdaten und füllt damit das IDtcoData-Objekt.
	 */
	public void decode(DecodeData dd);

	/**
	 * Serialisiert das DTCO-Datenobjekt in einen XML-String,
	 * um es weiterverwenden zu können.
	 * 
	 * @return XML-String des Objektes
	 */
	public String toXml();
}
