package de.obvitix.mobile.android.spedionapp.service.device.gps.filter;

import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;

/**
 * Checking and learning are separate. canPositionBeUsed leaves state untouched, so callers must
 * feed points through addPositionDataPoint themselves.
 */
public interface IGpsFilterAlgorithm {

	/**
	 * Fügt neuen GPS location Object in den Algorithmus.
	 */
	public void addPositionDataPoint(SerializableLocation location);

	/**
	 * <p>
	 * Überprüft die Position, dieser wird nicht in den Algorithmus einbezogen. Wenn er in den Algorithmus einfließen soll, muss dieser mit der
	 * {@link #addPositionDataPoint(SerializableLocation)}-Methode hinzugefügt werden.
	 * 
	 * @return <code>true</code> wenn Position ok ist, also das Telefon nicht mehr in einem definierten Bereich ist.
	 * 
	 */
	public boolean canPositionBeUsed(SerializableLocation location);
}
