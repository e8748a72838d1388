/*
 * Keeps all messages of one DataType in an in-memory MessageList that mirrors a serialized file.
 * The constructor loads the list from the file and falls back to an empty, freshly written list
 * when the file cannot be read. Each change (add, delete, deleteByID, deleteAll, update) edits the
 * list, rewrites the whole file and then notifies the matching listeners, all while holding one
 * write lock. Reads such as get, getAll and size take that same lock, so every access to msgStore
 * is exclusive. Listener lists are changed without the lock, and set* calls ignore a listener that
 * is already registered.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.list.MessageList;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.MsgNotInDataStorageException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.TourVersionDowngradeException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnAddListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnDeleteAllListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnDeleteListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnUpdateListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DataStorageImpl implements IDataStorage {

	// private fields
	private MessageList msgStore;
	/**
	 * Passed to every listener and used to pick the sort order in getAll and the extra error-level
	 * logging for incoming text messages.
	 */
	private DataType dataTypeOfElements;

	/**
	 * Rewritten in full after each successful change through saveStorageToFile.
	 */
	private File msgStoreFile;
	
	/**
	 * Listeners are called in the order they were registered, while the caller still holds
	 * writeLock.
	 */
	private final ArrayList<IOnAddListener> onAddListeners = new ArrayList<IOnAddListener>();
	private final ArrayList<IOnDeleteListener> onDeleteListeners = new ArrayList<IOnDeleteListener>();
	private final ArrayList<IOnUpdateListener> onUpdateListeners = new ArrayList<IOnUpdateListener>();
	private final ArrayList<IOnDeleteAllListener> onDeleteAllListeners = new ArrayList<IOnDeleteAllListener>();
	
	/**
	 * Only the write lock of this pair is ever taken. It is reentrant, so a listener that calls
	 * back into this storage on the same thread does not deadlock, while other threads block until
	 * the operation ends.
	 */
	private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	private final Lock writeLock = readWriteLock.writeLock();

	// constructor
	public DataStorageImpl(File msgStoreFile, File localDirectory,
			DataType dataTypeOfElements) {

		writeLock.lock();
		try {
			this.dataTypeOfElements = dataTypeOfElements;
			this.msgStoreFile = msgStoreFile;

			FileHelper.doFileCheck(msgStoreFile, "DataStorageImpl");

			loadStorageFromFile();
		} finally {
			writeLock.unlock();
		}
	}

	// private functions
	private IMessage findMsgInStorage(IMessage msg) {
		// Matching is by ID alone, so a different instance with the same ID counts as the stored
		// message.
		return findMsgInStorageById(msg.getID());
	}

	/**
	 * Linear scan over msgStore. A null id matches nothing, because Long.equals(null) is false,
	 * and stored messages with a null ID are skipped.
	 */
	private IMessage findMsgInStorageById(Long id) {
		for (IMessage message : msgStore) {
			if (message.getID() != null && message.getID().equals(id)) {
				return message;
			}
		}
		return null;
	}

	private void loadStorageFromFile() {

		try {
			// On success the file's content replaces whatever msgStore held.
			msgStore = MessageList.deserializeFromFile(msgStoreFile);
			LogEx.i("Laden des MsgStore aus Datei war erfolgreich");
		} catch (IOException e) {
			LogEx.e(
					"MsgStorage konnte nicht aus Datei hergestellt werden. Neuer Storage wird erzeugt.",
					e);
			// The unreadable file is overwritten with an empty list, so its old content is lost
			// and the next start loads cleanly.
			msgStore = new MessageList();
			saveStorageToFile();

		} catch (ClassNotFoundException e) {
			LogEx.e("Msg konnte nicht geladen werden. Da gesuchte Klasse "
					+ e.getMessage() + " nicht mehr zur Verfuegung steht. Z.B. durch Umbenennung ");
			LogEx.e("--> MsgStorage konnte nicht aus Datei hergestellt werden. Neuer Storage wird erzeugt.");

			// Same fallback as for IOException: start empty and persist the empty list.
			msgStore = new MessageList();
			saveStorageToFile();
		}

	}

	private void notifyOnAddListeners(IMessage msg) {
		for (IOnAddListener listener : onAddListeners) {
			listener.process(msg, dataTypeOfElements);
		}
	}

	private void notifyOnDeleteALLListeners(DataSource dataSource) {
		for (IOnDeleteAllListener listener : onDeleteAllListeners) {
			listener.process(dataSource,dataTypeOfElements);
		}
	}

	private void notifyOnDeleteListeners(IMessage msg, DataSource dataSource) {
		for (IOnDeleteListener listener : onDeleteListeners) {
			listener.process(msg, dataSource,dataTypeOfElements);
		}
	}

	/**
	 * A failed write is only logged and the in-memory change is kept, so memory and file can
	 * differ until the next successful save.
	 */
	private void saveStorageToFile() {
		try {
			msgStore.serializeToFile(msgStoreFile);
			LogEx.v("Msg wurde erflogreicht gespeichert.");
		} catch (IOException e) {
			LogEx.e("Msg konnte nicht gespeichert werden. " + e.getMessage());
		}

	}

	/**
	 * Every element must be an AbstractMessage, or the cast throws ClassCastException. Messages
	 * without a time sort before all messages with a time.
	 */
	private MessageList sortByTimeASC(MessageList msgs) {
		// Sorts the passed list in place and returns it. For example, times 5, null, 3 end up as
		// null, 3, 5.
		Collections.sort(msgs, new Comparator<IMessage>() {
			@Override
			public int compare(IMessage o1, IMessage o2) {
				AbstractMessage t1 = (AbstractMessage) o1;
				AbstractMessage t2 = (AbstractMessage) o2;
				if (t1.getTime() != null && t2.getTime() != null) {
					return t1.getTime().compareTo(t2.getTime());
				} else if (t1.getTime() != null) {
					return 1;
				} else if (t2.getTime() != null) {
					return -1;
				} else
					return 0;
			}
		});

		return msgs;
	}

	/**
	 * Mirror of sortByTimeASC: newest first and untimed messages last. For example, times 5, null,
	 * 3 become 5, 3, null.
	 */
	private MessageList sortByTimeDesc(MessageList msgs) {
		Collections.sort(msgs, new Comparator<IMessage>() {
			@Override
			public int compare(IMessage o1, IMessage o2) {
				AbstractMessage t1 = (AbstractMessage) o1;
				AbstractMessage t2 = (AbstractMessage) o2;
				if (t1.getTime() != null && t2.getTime() != null) {
					return t2.getTime().compareTo(t1.getTime());
				} else if (t1.getTime() != null) {
					return -1;
				} else if (t2.getTime() != null) {
					return 1;
				} else
					return 0;
			}
		});

		return msgs;
	}

	@Override
	public void add(IMessage msg) {
		writeLock.lock();
		try {

			// findMsgInStorage returns null when no ID matches, and contains(null) is then false.
			// A stored message with the same ID makes contains true, and the new message is
			// dropped without notifying anyone.
			if (msgStore.contains(findMsgInStorage(msg))) {
				try {
					// serializeToXml can throw, so the fallback logs the duplicate without its
					// content.
					LogEx.e("Nachricht " + msg.getID()
							+ " ist bereits im Storage vorhanden und wird daher verworfen. \n Content: " + msg.serializeToXml());
				} catch (Exception e) {
					LogEx.e("Nachricht " + msg.getID()
							+ "ist bereits im Storage vorhanden und wird daher verworfen.");
				}
				
			} else {
				

				// Add, save, then notify: listeners run only after the file already contains the
				// new message.
				msgStore.add(msg);
				saveStorageToFile();
	
				notifyOnAddListeners(msg);
			}

		} finally {
			writeLock.unlock();
		}
	}

	@Override
	public void delete(IMessage msg, DataSource dataSource) {
		writeLock.lock();
		try {
			LogEx.v("Msg " + msg.getID() + " wird aus Storage geloescht.");

			// Incoming text deletions are logged at error level together with their DataSource.
			if(dataTypeOfElements == DataType.INCOMINGTEXTMSG){
				LogEx.e("Textmsg " + msg.getID() + " wird aus Storage gelöscht. Auslöser:"+dataSource);
			}
			
				// The stored instance, not the argument, has its attachments deleted and is handed
				// to the listeners.
				IMessage msgStoredID = findMsgInStorage(msg);
				if (msgStoredID != null) {
					
					// Attachments are removed before the entry itself leaves the list.
					msgStoredID.deleteAttachments(DataProcessingService.getDataprocessingContextWrapper());
					
				    msgStore.remove(msgStoredID);
					saveStorageToFile();

					notifyOnDeleteListeners(msgStoredID, dataSource);
					LogEx.v("Msg " + msg.getID()
							+ " wurde erfolgreich aus Storage geloescht.");
				}else{
					LogEx.v("Msg " + msg.getID()
							+ " wurde  nicht aus Storage geloescht, da nicht gefunden.");
				}
		

		} finally {
			writeLock.unlock();
		}
	}

	@Override
	public void deleteAll(DataSource dataSource) {
		writeLock.lock();
		try {
			//make sure that attachments are also deleted
			for(IMessage msgEntry:msgStore){
				msgEntry.deleteAttachments(DataProcessingService.getDataprocessingContextWrapper());
			}
			
			if(dataTypeOfElements == DataType.INCOMINGTEXTMSG){
				LogEx.e("Alle Textnachrichten sollen gelöscht werden. Auslöser:" + dataSource);
			}
			msgStore.clear();
			saveStorageToFile();

			notifyOnDeleteALLListeners(dataSource);
		} finally {
			writeLock.unlock();
		}
	}

	@Override
	public void deleteByID(Long id, DataSource dataSource) {
		writeLock.lock();
		try {
			// Unlike delete, a missing ID is ignored without any log entry.
			IMessage msg = findMsgInStorageById(id);
			if (msg != null) {
				
				if(dataTypeOfElements == DataType.INCOMINGTEXTMSG){
					LogEx.e("Textmsg " + msg.getID() + " wird aus Storage gelöscht. Auslöser:" + dataSource);
				}
				
				msg.deleteAttachments(DataProcessingService.getDataprocessingContextWrapper());
				
				
				msgStore.remove(msg);
				saveStorageToFile();

				notifyOnDeleteListeners(msg, dataSource);
			}
		} finally {
			writeLock.unlock();
		}
	}

	@Override
	public IMessage get(IMessage msg) {
		writeLock.lock();
		try {
			// Returns the stored instance itself. Changes a caller makes to it alter msgStore and
			// reach the file on the next save.
			IMessage msgFound = findMsgInStorage(msg);
			if (msgFound != null) {
				return msgFound;
			}
			return null;
		} finally {
			writeLock.unlock();
		}

	}

	@Override
	public MessageList getAll() {

		writeLock.lock();
		try {

			// Sorting is applied to the clone's result rather than to msgStore directly.
			MessageList mList = msgStore.clone();

			// Text messages come newest first. All other types, for example tours and commands,
			// come oldest first.
			if (dataTypeOfElements == DataType.INCOMINGTEXTMSG
					|| dataTypeOfElements == DataType.OUTGOINGTEXTMSG) {
				
				return sortByTimeDesc(mList);
			}

			return sortByTimeASC(mList);

		} finally {
			writeLock.unlock();
		}

	}

	@Override
	public IMessage getByID(Long id) {
		writeLock.lock();
		try {
			IMessage msgFound = findMsgInStorageById(id);
			if (msgFound != null) {
				return msgFound;
			}
			return null;
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Protected so subclasses can fire update events from their own update logic.
	 */
	protected void notifyOnUpdateListeners(IMessage newMsg, IMessage oldMsg, DataSource dataSource) {
		for (IOnUpdateListener listener : onUpdateListeners) {
			listener.process(newMsg, oldMsg, dataSource,dataTypeOfElements);
		}
	}

	@Override
	public void removeAllListener() {
		// Runs without the lock, like all the listener registration methods below.
		onAddListeners.clear();
		onUpdateListeners.clear();
		onDeleteListeners.clear();
		onDeleteAllListeners.clear();
	}

	@Override
	public void removeOnAddListener(IOnAddListener onAddListener) {
		if (onAddListeners.contains(onAddListener))
			onAddListeners.remove(onAddListener);
	}

	@Override
	public void removeOnDeleteAllListener(IOnDeleteAllListener onDeleteAllListener) {
		if (onDeleteAllListeners.contains(onDeleteAllListener))
			onDeleteAllListeners.remove(onDeleteAllListener);
	}

	@Override
	public void removeOnDeleteListener(IOnDeleteListener onDeleteListener) {
		if (onDeleteListeners.contains(onDeleteListener))
			onDeleteListeners.remove(onDeleteListener);
	}

	@Override
	public void removeOnUpdateListener(IOnUpdateListener onUpdateListener) {
		if (onUpdateListeners.contains(onUpdateListener))
			onUpdateListeners.remove(onUpdateListener);
	}

	@Override
	public void setOnAddListener(IOnAddListener onAddListener) {
		// Duplicate registrations are ignored, as decided by the listener's equals.
		if (!onAddListeners.contains(onAddListener))
			onAddListeners.add(onAddListener);
	}

	@Override
	public void setOnDeleteAllListener(IOnDeleteAllListener onDeleteAllListener) {
		if (!onDeleteAllListeners.contains(onDeleteAllListener))
			onDeleteAllListeners.add(onDeleteAllListener);
	}

	@Override
	public void setOnDeleteListener(IOnDeleteListener onDeleteListener) {
		if (!onDeleteListeners.contains(onDeleteListener))
			onDeleteListeners.add(onDeleteListener);

	}

	@Override
	public void setOnUpdateListener(IOnUpdateListener onUpdateListener) {
		if (!onUpdateListeners.contains(onUpdateListener))
			onUpdateListeners.add(onUpdateListener);
	}

	@Override
	public int size() {
		writeLock.lock();
		try {
			return msgStore.size();
		} finally {
			writeLock.unlock();
		}
	}

	@Override
	public void update(IMessage updateMsg, DataSource dataSource)
			throws MsgNotInDataStorageException, TourVersionDowngradeException {
		writeLock.lock();
		try {
			// Looks up the message by ID. If nothing matches, the exception is thrown before any
			// change is made.
			IMessage msg = findMsgInStorage(updateMsg);
			if (msg == null) {

				throw new MsgNotInDataStorageException();
			}

			// The replacement is appended at the end of the list, so its position changes. getAll
			// re-sorts by time anyway.
			msgStore.remove(msg);
			msgStore.add(updateMsg);
			saveStorageToFile();

			// Listeners receive both the new message and the replaced one.
			notifyOnUpdateListeners(updateMsg, msg, dataSource);

		} finally {
			writeLock.unlock();
		}
		
	}

}
