/*
 * Builds the outgoing message queue from a type name stored in preferences. The file type gets
 * only the file-backed queue. Any other type, including the default SQLite type, opens the file
 * queue and hands it to the SQLite subclass, which moves its messages into the database. Any
 * exception during creation is logged and the method returns null instead.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.queue;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.File;

/**
 * KLASSE FABRIK
 */
public class OutgoingMessageQueueFactory {
	
	
	public static IPersistentMessageQueue createOutgoingMessageQueue(ContextWrapper context){
		// A missing or unrecognised preference value falls back to the SQLite type.
		OutgoingMessageQueueType queueType = getCurrentQueueType(context);
		IPersistentMessageQueue outgoingMsgQueue = null;
		try{
			switch(queueType){
				case FileBasedPersistentMessageQueue:
					outgoingMsgQueue = getFileBasedQueue(context);
					break;
					
				default:
					outgoingMsgQueue = getBackwardCompatibleSQLLiteBasePersitentMessageQueue(context, 
							getFileBasedQueue(context));   
			}
			
		}catch(Exception e){
			// This also catches failures while copying old messages, leaving outgoingMsgQueue
			// null, so callers must cope with a null return.
			LogEx.e("Exception at creating Outgoing Message Queue:",e);
		}
		LogEx.i("OutgoingMessageQueue is of Type " + queueType + " - " + outgoingMsgQueue);
		return outgoingMsgQueue;
		
	}
	protected static BackwardCompatibleSQLListBasedPersistentMessageQueue getBackwardCompatibleSQLLiteBasePersitentMessageQueue(
			ContextWrapper context, FileBasedPersistentMessageQueue oldOutgoingMsgQueue) {
		
				return new BackwardCompatibleSQLListBasedPersistentMessageQueue(context, 
						SQLLiteBasedPersistentMessageQueue.SQ_LITE_DATA_BASE_DEFINITION, oldOutgoingMsgQueue); 	
	}
	/**
	 * Get current Type stored in Pref
	 */
	private static OutgoingMessageQueueType getCurrentQueueType(
			ContextWrapper context) {
		
		OutgoingMessageQueueType type = OutgoingMessageQueueType.SQLLiteBasedPersistentMessageQueue;
		
		String typeFromPrefs = PrefsHelper.loadPref(context, "OUTGOING_MESSAGE_QUEUE_TYPE");
		if(typeFromPrefs != null){
			try{
				// valueOf needs the exact constant name, e.g. "FileBasedPersistentMessageQueue";
				// anything else throws, is logged, and the default is kept.
				type = OutgoingMessageQueueType.valueOf(typeFromPrefs);
			}catch(Exception e){
				LogEx.e(e);
			}
		}
		
		return type;
	}
	protected static FileBasedPersistentMessageQueue getFileBasedQueue(ContextWrapper context) {
		File dataDir = context.getFilesDir();
		// The file lives in a "Communication" folder under the app's files directory.
		File file = new File(dataDir, "/Communication/OutgoingMessageQueue.ser");
		return new FileBasedPersistentMessageQueue(file);
	}
}
