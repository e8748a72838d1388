package de.obvitix.mobile.dtco.analysis;

/**
 * Connection and card-slot states of the DTCO. CONNECTED is the only state with the driver card in
 * its slot.
 */
public enum DTCOConnectionState
{
	/**
	 * Es exisitiert keine Verbindung zum DTCO
	 */
	NOT_CONNECTED,
	/**
	 * Keine Fahrerkarte befindet sich im DTCO im Slot 1
	 */
	CONNECTED_NO_SMART_CARD_IN_SLOT_1,
	/**
	 * Keine Fahrerkarte befindet sich im DTCO im Slot 2
	 */
	CONNECTED_NO_SMART_CARD_IN_SLOT_2,
	/**
	 * Es wurde eine Verbindung zum DTCO aufgebaut. DER DTCO wartet auf externe
	 * Traktorkarte
	 */
	CONNECTED_WAIT_FOR_REMOTE_DL,
	/**
	 * Es wurde eine Verbindung zum DTCO aufgebaut und die Fahrerkarte liegt im
	 * Slot
	 */
	CONNECTED

}
