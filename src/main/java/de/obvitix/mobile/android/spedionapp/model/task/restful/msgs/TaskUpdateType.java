package de.obvitix.mobile.android.spedionapp.model.task.restful.msgs;

/**
 * Enum to identify the reason / cause of an task update message on the server
 * 
 *
 */
public enum TaskUpdateType {
	
	/**
	 * 	was set by driver/user
	 */
	SuccessfullByDriver,
	
	/**
	 * Task was delete by driver
	 */
	DeleteByDriver,
	
	/**
	 * Was updated by support  
	 */
	UpdateBySupport,
	
	/**
	 * The constant names are written as attribute text, so renaming one changes the XML.
	 */
	SuccessfullByAutomatic

}
