/*
 * Queue backends chosen by their exact constant name from the stored preference.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.queue;

public  enum OutgoingMessageQueueType {
	FileBasedPersistentMessageQueue,
	SQLLiteBasedPersistentMessageQueue;
	
}
