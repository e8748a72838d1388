package de.obvitix.mobile.dtco.analysis;

public enum DriveAndRestState 
{
	 /**
	  * DriverAndRestStateAnalysator picks these by remaining time. UNDEFINED means the duration or
	  * thresholds were missing.
	  */
	 OK 			// Alles OK
	,WARNING		// Restazeit reicht nur noch bis zum nächsten Tag
	,CRITIAL		// Restzeit reicht nicht mehr bis zum nächstem Tag
	,DISASTER		// Bis Ende der Woche wird keine minimale Ruhezeit mehr erreicht
	,UNDEFINED

}
