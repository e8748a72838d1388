package de.obvitix.mobile.android.spedionapp.service.communication.queue;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.SQLiteDataBaseDefinition;

/**
 * Extends the SQLLiteBasedPersistentMessageQueue for copying and old File Base Message Queue to the new SQL Lite Based. 
 *
 */
public class BackwardCompatibleSQLListBasedPersistentMessageQueue extends SQLLiteBasedPersistentMessageQueue {

	/**
	 * Creates the new Message Queue and copies the contents of the old File Based
	 * Queue. 
	 * @param context
	 * @param dataBaseDefinition Definition of the new SQL Lite based Data base like the name and talbe name
	 * @param oldFileBaseQueue
	 */
	public BackwardCompatibleSQLListBasedPersistentMessageQueue(ContextWrapper context,
			SQLiteDataBaseDefinition dataBaseDefinition,
			FileBasedPersistentMessageQueue oldFileBaseQueue) {
		// Calls the superclass first so the database helper exists before any message is pushed.
		super(context,dataBaseDefinition);
		
		copyMsgfromOldToNewQueue(oldFileBaseQueue);
		
		
	}

	private void copyMsgfromOldToNewQueue(FileBasedPersistentMessageQueue oldFileBaseQueue) {
		if(oldFileBaseQueue.size() > 0){
			int iCount = 0;
			// Each message is pushed to the new queue before it is removed from the old file. If
			// push throws, the message stays in the old queue and is copied on the next start.
			while(oldFileBaseQueue.size() > 0){
				push(oldFileBaseQueue.peek());
				oldFileBaseQueue.removeFirst();
				iCount++;
				LogEx.v("Copyed msg " + iCount);
			}
		} else{
			LogEx.v("No msg to Copy");
		}
	}
	
	
	
}
