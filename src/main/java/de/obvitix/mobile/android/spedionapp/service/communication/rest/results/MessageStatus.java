/*
 * Names five message states: read, two unread kinds, deleted and error.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.results;

public enum MessageStatus {
		Read,
	    UnreadDelivered,
	    UnreadReceived,
	    Deleted,
	    Error,
}
