/*
 * Lazily creates one shared manager that owns a file-backed store per DataType: incoming text,
 * outgoing text, tour (a TourDataStorageImpl) and command. The constructor reads the files
 * directory from DataProcessingService's context wrapper, so that wrapper must be available on the
 * first getInstance call. getStorage maps a DataType to its store, and calcMessageSummary asks the
 * three message stores for their contents and turns them into counts. removeAllListeners clears
 * the listeners on all four stores.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummary;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryEntry;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;

import java.io.File;
import java.io.IOException;
import java.util.AbstractCollection;

/**
 * For use of DataStorage instance please use this manager, to get the
 * required specific DataStorage instance by its corresponding DataType.
 */
public class DataStorageManager {
	/**
	 * Set once by the synchronized getInstance and never reset here.
	 */
	private static DataStorageManager instance;

	private DataStorageImpl incomingTextMsgStore;
	private DataStorageImpl outgoingMsgStore;
	private DataStorageImpl tourMsgStore;
	private DataStorageImpl commandMsgStore;
	

	private DataStorageManager() {
		// Every store file lives below this directory.
		File filesDirFromContext = DataProcessingService.getDataprocessingContextWrapper().getFilesDir();
		DataProcessingService.getDataprocessingContextWrapper().getResources();
		
		
		// Each createStorage call loads its file right away, so construction reads all four files.
		incomingTextMsgStore = createStorage(INCOMINGTEXTMSG_STORE_FILE, filesDirFromContext, DataType.INCOMINGTEXTMSG);
		outgoingMsgStore = createStorage(OUTGOINGTEXTMSG_STORE_FILE, filesDirFromContext, DataType.OUTGOINGTEXTMSG);
		tourMsgStore = createTourStorage(TOUR_STORE_FILE, filesDirFromContext, DataType.TOUR);
		commandMsgStore = createStorage(COMMAND_STORE_FILE,filesDirFromContext, DataType.COMMAND);
	}

	

	/**
	 * COMMAND and any other unlisted type throw IllegalArgumentException. Each entry holds two
	 * counts whose meaning depends on the type.
	 */
	private MessageSummaryEntry calcMessageSummaryEntry(DataType dataType) {

		AbstractCollection<IMessage> messageList;
		if (dataType == DataType.INCOMINGTEXTMSG) {
			messageList = incomingTextMsgStore.getAll();
		} else if (dataType == DataType.OUTGOINGTEXTMSG) {
			messageList = outgoingMsgStore.getAll();
		} else if (dataType == DataType.TOUR) {
			messageList = tourMsgStore.getAll();
		} else {
			throw new IllegalArgumentException("Der gewuenschte DataType "
					+ dataType + " wird nicht verwaltet.");
		}

		if ((dataType == DataType.INCOMINGTEXTMSG)
				|| (dataType == DataType.OUTGOINGTEXTMSG)) {
			int messageCounter = 0;
			int readmsgCounter = 0;
			// Incoming messages count as read when their state equals MESSAGE_INCOMING_STATE_READ.
			// Outgoing messages count as read when their state is 1 or higher. For example,
			// outgoing states 0, 1 and 2 give messageCounter 1 and readmsgCounter 2, so the first
			// number counts only the unread messages.
			for (IMessage message : messageList) {

				if (dataType == DataType.INCOMINGTEXTMSG
						&& ((AbstractTextMessage) message).state == AbstractTextMessage.MESSAGE_INCOMING_STATE_READ) {
					readmsgCounter++;
					
				} else 
					if (dataType == DataType.OUTGOINGTEXTMSG
						&& ((AbstractTextMessage) message).state >= 1) {
					readmsgCounter++;

				}else{
					messageCounter++;
				}
			}

			return new MessageSummaryEntry(messageCounter, readmsgCounter);
		} else if (dataType == DataType.TOUR) {
			int messageCounter = 0;
			int placeCounter = 0;
			// For two tours with 3 and 4 places the entry is (2, 7): the number of tours and the
			// sum of their place list sizes.
			for (IMessage message : messageList) {
				messageCounter++;
				placeCounter += ((TourMessage) message).placeList.size();
			}
			return new MessageSummaryEntry(messageCounter, placeCounter);
		}

		return null;
	}

	private DataStorageImpl createStorage(String relFilePath, File filesDirFromContext, DataType dataType) {
		// localDirectory is passed as null for every store.
		File msgFile = new File(filesDirFromContext, relFilePath);
		return new DataStorageImpl(msgFile, null, dataType);
	}
	
	private DataStorageImpl createTourStorage(String relFilePath, File filesDirFromContext, DataType dataType) {
		File msgFile = new File(filesDirFromContext, relFilePath);
		return new TourDataStorageImpl(msgFile, null, dataType);
	}

	/**
	 * Instance of this manager singleton.
	 * 
	 * @return DataStorageManager instance.
	 */
	public static synchronized DataStorageManager getInstance() throws IOException {
		// The manager and all its stores are built on the first call only.
		if (instance == null) {
			instance = new DataStorageManager();
		}
		return instance;
	}

	/**
	 * COMMAND is left out because calcMessageSummaryEntry would throw for it.
	 */
	public MessageSummary calcMessageSummary() {
		MessageSummary result = new MessageSummary();
		
		DataType messageType = DataType.INCOMINGTEXTMSG;
		result.put(messageType, calcMessageSummaryEntry(messageType));
		
		messageType = DataType.OUTGOINGTEXTMSG;
		result.put(messageType, calcMessageSummaryEntry(messageType));
		

		messageType = DataType.TOUR;
		result.put(messageType, calcMessageSummaryEntry(messageType));
		
		return result;
	}


	/**
	 * Returns the shared store instance, so listeners registered on it affect every caller.
	 */
	public DataStorageImpl getStorage(DataType dataType) {
		if (dataType == DataType.INCOMINGTEXTMSG) {
			return incomingTextMsgStore;
		} else if (dataType == DataType.OUTGOINGTEXTMSG) {
			return outgoingMsgStore;
		} else if (dataType == DataType.TOUR) {
			return tourMsgStore;
		} else if (dataType == DataType.COMMAND) {
			return commandMsgStore;
		}
		// Reached only for a DataType outside the four managed ones.
		throw new IllegalArgumentException("Der gewuenschte DataType "
				+ dataType + " wird nicht verwaltet.");
	}

	public void removeAllListeners() {
		incomingTextMsgStore.removeAllListener();
		outgoingMsgStore.removeAllListener();
		tourMsgStore.removeAllListener();
		commandMsgStore.removeAllListener();
		
	}

	// private fields
	
	private static final String OUTGOINGTEXTMSG_STORE_FILE = "/dataStorage/OutgoingTestMsgStore.ser";
	/**
	 * Paths are resolved against the files directory by new File(parent, child), so the leading
	 * slash still lands inside that directory.
	 */
	private static final String INCOMINGTEXTMSG_STORE_FILE = "/dataStorage/IncomingTestMsgStore.ser";
	private static final String TOUR_STORE_FILE = "/dataStorage/TourMsgStore.ser";
	private static final String COMMAND_STORE_FILE = "/dataStorage/CommandStore.ser";
	
}
