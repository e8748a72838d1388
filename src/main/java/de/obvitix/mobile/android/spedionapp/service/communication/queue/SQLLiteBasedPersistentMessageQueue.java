/*
 * Stores outgoing messages as serialized blobs in one SQLite table. The autoincrement id gives
 * FIFO order: push inserts a row, while peek, removeFirst and updateMsgInQueue act on the lowest
 * id. Open handles are cached in a static map keyed by database name, so instances with the same
 * definition share one connection. A database error closes and evicts that handle and is rethrown
 * as SQLException, so the next call reopens. The constructor's definition picks the file and
 * table, with separate production and test definitions.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.queue;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.SQLiteDataBaseDefinition;
import de.obvitix.mobile.base.utils.converter.FileSizePrinter;

import java.io.File;
import java.util.HashMap;

/**
 * Consists of a Message Queue based on SQL Base DB. 
 *
 */
public class SQLLiteBasedPersistentMessageQueue implements
		IPersistentMessageQueue {
	
	/**
	 * Definition of the actual used SQL Lite Data Base.
	 */
	public static final SQLiteDataBaseDefinition SQ_LITE_DATA_BASE_DEFINITION  
								= new SQLiteDataBaseDefinition("OutgoingQueue.db","outgoingqueue");
	/**
	 * Definition of the test SQL Lite Data Base.
	 */
	public static final SQLiteDataBaseDefinition TEST_SQ_LITE_DATA_BASE_DEFINITION 
								= new SQLiteDataBaseDefinition("TestOutgoingQueue.db","outgoingqueue");

	private final SQLiteDataBaseDefinition databaseDef;
	
	public static final String DATABASE_COL_DATA  = "data";
	public static final String DATABASE_COL_ID = "id";
	
	
	
	/**
	 * Static, so cached handles are shared across instances; an entry is added only once a handle
	 * opened and is removed by handleDBException.
	 */
	private static HashMap<String, SQLiteDatabase> dataBase = new HashMap<String, SQLiteDatabase>();
	private final PersistantQueueDBHelper dbHelper;

	/**
	 * Creates the Queue
	 * Using {@link #SQ_LITE_DATA_BASE_DEFINITION} as definition of the SQL Lite Base
	 * @param context
	 */
	public SQLLiteBasedPersistentMessageQueue(ContextWrapper context) {
		this(context, SQ_LITE_DATA_BASE_DEFINITION);
	}

	/**
	 *  Creates the Queue
	 * @param context
	 * @param databaseDefinition Definition of the SQL Lite Based Data Base like Name of DataBase and name of table
	 */
	public SQLLiteBasedPersistentMessageQueue(ContextWrapper context, SQLiteDataBaseDefinition databaseDefinition) {
		databaseDef = databaseDefinition;
		// The helper's constructor and create statement read getDatabase(), so databaseDef must be
		// assigned first.
		dbHelper = new PersistantQueueDBHelper(context);
	}
	
	protected SQLiteDataBaseDefinition getDatabase(){
		return databaseDef;
	}
	
	private SQLiteDatabase getWriteableDatebase(){
		// Makes up to 25 open attempts with a 500 ms sleep after each failure, so a caller can
		// block about 12.5 seconds before getting null. A null result is not cached, so the next
		// call tries again.
		if(!dataBase.containsKey(getDatabase().name)){
			SQLiteDatabase db = null;
			for(int i = 0; db == null && i < 25; i++){
				try{
					db = dbHelper.getWritableDatabase();
				}catch(Exception e){
					LogEx.e("Prefs SQL Lite DB Error:",e);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
			if(db != null){
				dataBase.put(getDatabase().name, db);
			}
			return db;
		} else{
			return dataBase.get(getDatabase().name);
		}
	}
	
	/**
	 * Closes the handle and evicts it so the next access opens a fresh one; errors while closing
	 * are only logged.
	 */
	private void handleDBException(SQLiteDatabase db){
		if(db != null){
			try{
				db.close();
			}catch(Exception e){
				LogEx.e(e);
			}
			dataBase.remove(getDatabase().name);
		}
	}

	
	/**
	 * Deletes every row; when no database could be opened it returns without doing anything.
	 */
	public void deleteAll(){
		SQLiteDatabase db = getWriteableDatebase();
		if(db == null){
			return;
		}
		
		try{
			db.delete(getDatabase().table, null, null);
		}catch(Exception e){
			handleDBException(db);
			throw new SQLException(e.getLocalizedMessage());
		}
		
	}
	
	
	
	private class PersistantQueueDBHelper extends SQLiteOpenHelper{

        /**
         * A higher version makes SQLiteOpenHelper call onUpgrade, which is empty, so an existing
         * table keeps its schema and rows.
         */
        private static final int DATABASE_VERSION = 2;

        // Database creation SQL statement
        private final String DICTIONARY_TABLE_CREATE =
                "CREATE TABLE " + getDatabase().table + " (" +
                DATABASE_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DATABASE_COL_DATA + " BLOB);";

		
		public PersistantQueueDBHelper(Context context) {
			super(context, getDatabase().name, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created, building the id and blob table.
			db.execSQL(DICTIONARY_TABLE_CREATE);		
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
	}
	
	public long getDbSize(ContextWrapper context){
		// The path comes from a fixed databases directory and the context argument is not read;
		// File.length gives the size in bytes, or 0 if the file is absent.
		File dbFile = new File("/data/data/de.obvitix.mobile.android.spedionapp/databases/");
		
		File file = new File(dbFile, this.getDatabase().name);
		return file.length();
	}

	@Override
	public IMessage peek() {
		SQLiteDatabase db = getWriteableDatebase();
		if(db == null){return null;}
		Cursor cursor = null;
		try{
			// Fetches only the row with the smallest id, i.e. the oldest pushed message.
			cursor = db.query(getDatabase().table, null, null, null, null, null, DATABASE_COL_ID + " ASC", "1");
			if (cursor.moveToFirst()){
				AbstractMessage msg = null;
				msg =  AbstractMessage.deserializeFromBinary(
						cursor.getBlob(cursor.getColumnIndex(DATABASE_COL_DATA)));
				return msg;
			}
		}
		catch(Exception e){
			// Other errors, or errors with no message, reset the handle and are rethrown. A
			// failure to read the head row's blob, matched by message prefix, is treated as an
			// oversized row. That row is deleted, logged and reported, and peek returns null even
			// if later rows remain.
			if(e.getMessage() == null || !e.getMessage().startsWith("Couldn't read row 0, col 1 from CursorWindow")){
				LogEx.e(e);
				handleDBException(db);
				throw new SQLException(e.getLocalizedMessage());
			}else{
				// removeFirst reads only the id column, so it can drop a row whose blob cannot be
				// read here.
				removeFirst();
				LogEx.e("Delete first msg because it's too large");
				writeErrorLog("Delete first msg in SQLLiteBasedPersistentMessageQueue because it's too large ! - " + e.getMessage());
				CrashHandler.getInstance().logException(new SQLException("Delete first msg in SQLLiteBasedPersistentMessageQueue because it's too large ! - " + e.getMessage()));
			}
		}
		finally{
			if(cursor != null){
				try{
					cursor.close();
				}catch(Exception e){
					// An exception thrown here replaces any message already being returned from
					// the try block.
					handleDBException(db);
					throw new SQLException(e.getLocalizedMessage());
				}
			}
		}
		
		// Reached on an empty table or after an oversized head row was dropped.
		return null;
	}

	@Override
	public IMessage pop() {
		// On an empty queue, or when peek already dropped an oversized head row, this returns
		// null and removes nothing.
		IMessage msg = peek();
		if(msg != null){
			removeFirst();
		}
		return msg;
	}

	@Override
	public void push(IMessage msg) {
		SQLiteDatabase db = getWriteableDatebase();
		// Unlike the other operations, push throws when no database could be opened instead of
		// returning quietly.
		if(db == null){throw new SQLException("Message could not be pushed, Database is null");}
		try{
			// setTransactionSuccessful is reached only if serialization and insert return
			// normally; endTransaction in finally then commits, or otherwise rolls back.
			db.beginTransaction();
			ContentValues values = new ContentValues();
			byte[] msgData = msg.serializeToBinary();
			LogEx.v("DataSize=" + FileSizePrinter.getFileSize(msgData.length));
			// Messages above 50000 bytes are still stored. Their size and type are written to the
			// error log, and for AbstractMessage also the attachment count and attachment data
			// length. For an Action the event code is logged as well.
			if(msgData.length > 50000){
				writeErrorLog("Push large msg; Size=" + msgData.length + ";Type=" + msg.getClass().getSimpleName());
				if(msg instanceof AbstractMessage){
					AbstractMessage absMsg = (AbstractMessage)msg;
					writeErrorLog("Push large msg; Infos: NrOfAttachments=" + ((absMsg.getAttachments() != null) ? absMsg.getAttachments().size() : "Null")
							+ ";attachmentData=" + ((absMsg.getAttachmentData() != null)  ? absMsg.getAttachmentData().length() : "null"));
					if(msg instanceof Action ){
						writeErrorLog("Push large msg; Infos: Form=" + ((Action)msg).eventcode + ";");
					}	
				}
			}
			values.put(DATABASE_COL_DATA, msgData);
			
			db.insert(getDatabase().table, null, values);
			db.setTransactionSuccessful();

		}catch(Exception e){
			handleDBException(db);
			throw new SQLException(e.getLocalizedMessage());
		} 
		finally{
			try{
				db.endTransaction();
			}catch(Exception e){
				// endTransaction can also fail after handleDBException closed the handle; that
				// error is only logged, so the earlier SQLException propagates.
				LogEx.e(e);
			}
		}
		
	}

	@Override
	public void removeFirst() {
		SQLiteDatabase db = getWriteableDatebase();
		if(db == null){return;}
		Cursor cursor = null;
		try{
			cursor = db.query(getDatabase().table, new String[] {DATABASE_COL_ID}, null, null, null, null, DATABASE_COL_ID + " ASC", "1");
			if (cursor.moveToFirst()){
				final long key_id = cursor.getLong(cursor.getColumnIndex(DATABASE_COL_ID));
				// Deletes by that exact id; on an empty table nothing happens.
				db.delete(getDatabase().table, DATABASE_COL_ID + "=" + key_id, null);
			}
		}
		catch(Exception e){
			handleDBException(db);
			throw new SQLException(e.getLocalizedMessage());
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

	@Override
	public int size() {
		SQLiteDatabase db = getWriteableDatebase();
		// Returns -1 rather than 0 when the database is unavailable or closed, so a size() > 0
		// check treats it as empty.
		if(db == null || !db.isOpen()){return -1;}
			
		
		try{
			// queryNumEntries returns a long; the int cast would truncate counts above
			// Integer.MAX_VALUE.
			return (int) DatabaseUtils.queryNumEntries(db, getDatabase().table);
		}catch(Exception e){
			handleDBException(db);
			throw new SQLException(e.getLocalizedMessage());
		}
	}

	@Override
	public void updateMsgInQueue(IMessage msg) {
		// Only the head row is considered. Its stored message is deserialized, and if its ID
		// equals msg's ID, the blob is replaced with msg's new serialization. A different head
		// leaves the table unchanged.
		SQLiteDatabase db = getWriteableDatebase();
		if(db == null){return;}	
		Cursor cursor = null;
		try{
			cursor = db.query(getDatabase().table, null, null, null, null, null, DATABASE_COL_ID + " ASC", "1");
			if (cursor.moveToFirst()){
				byte[] blob = cursor.getBlob(cursor.getColumnIndex(DATABASE_COL_DATA));
				
				
				final long key_id = cursor.getLong(cursor.getColumnIndex(DATABASE_COL_ID));
				AbstractMessage messageFromDb = AbstractMessage.deserializeFromBinary(blob);

				if(messageFromDb.getID().equals(msg.getID())){
					ContentValues values = new ContentValues();
					values.put(DATABASE_COL_DATA, msg.serializeToBinary());

					// Updating by row id keeps the message's position in the queue.
					db.update(getDatabase().table, values, DATABASE_COL_ID + " = ?", new String[] {key_id + ""});
				}else{
					LogEx.v("Msg ID didn't match.");
				}
			}
		}
		catch(Exception e){
			handleDBException(db);
			throw new SQLException(e.getLocalizedMessage());
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * Each entry goes both to LogEx and to a log file named after this class under "/Logs/".
	 */
	private void writeErrorLog(String text){
		LogEx.e(text);
		LogFileWriter.write(text, "/Logs/", "SQLLiteBasedPersistentMessageQueueLog.txt");
	}

}
