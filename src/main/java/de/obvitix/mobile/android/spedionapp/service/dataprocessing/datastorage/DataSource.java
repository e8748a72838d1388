package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage;

/**
 * Passed unchanged to delete, delete-all and update listeners so they can tell what triggered the
 * change.
 */
public enum DataSource {
	/***
	 * an action triggered from user activity. For example a manual delete action in the inbox
	 * list. <br>
	 */
	UI, 
	
	/***
	 * an action while receiving/processing of msgs from the webservice.
	 */
	WEBSERVICE, 
	
	/***
	 * an action triggered from the dataprocessing service.
	 */
	DATAPROCESSINGSERVICE;
}
