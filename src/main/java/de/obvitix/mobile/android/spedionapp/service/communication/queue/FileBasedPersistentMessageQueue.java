/*
 * Keeps an in-memory MessageQueue and mirrors it to a serialized file. The constructor loads the
 * queue, and each push or pop rewrites the whole file. Each save writes to a sibling ".backup"
 * file first, then renames that file onto the main file, so a serialization error never touches
 * the main file. peek, pop and push all hold one ReentrantLock while they use the in-memory queue.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.queue;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.list.MessageQueue;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Persistent Queue that uses a File as backend
 *
 */
public class FileBasedPersistentMessageQueue implements IPersistentMessageQueue {
	private final File persistanceFile;
	private final File persistanceBackupFile;
	private MessageQueue queue;
	private final Lock lock = new ReentrantLock();

	public FileBasedPersistentMessageQueue(File persistanceFile) {
		LogEx.v("PersistentQueue wird erzeugt.");

		FileHelper.doFileCheck(persistanceFile, "PersistentMessageQueue");
		this.persistanceFile = persistanceFile;
		// The backup sits beside the main file, e.g. "OutgoingMessageQueue.ser" gets
		// "OutgoingMessageQueue.ser.backup".
		this.persistanceBackupFile = new File(persistanceFile.getParentFile(), persistanceFile.getName() + ".backup");

		FileHelper.doFileCheck(this.persistanceBackupFile, "PersistentMessageQueue");

		LogEx.v("File: " + persistanceFile.getAbsolutePath());
		LogEx.v("Backupfile: " + this.persistanceBackupFile.getAbsolutePath());

		// Loading runs last so both file fields are already set when the fallback path calls
		// saveQueueToFile.
		loadQueueFromFile();
	}

	private void loadQueueFromFile() {
		try {
			queue = MessageQueue.deserializeFromFile(persistanceFile);
			LogEx.i("Laden des Queue aus Datei war erfolgreich");
		} catch (IOException e) {
			LogEx.ube("Queue konnte nicht aus Datei hergestellt werden. Neuer Storage wird erzeugt.", e);
			// An unreadable file or a serialized class that no longer resolves both lead here: the
			// queue starts empty and is saved at once, so the stored file matches it.
			queue = new MessageQueue();
			saveQueueToFile();
		} catch (ClassNotFoundException e) {
			LogEx.ube("Msg konnte nicht geladen werden. Da gesuchte Klasse " + e.getMessage()
					+ " nicht mehr zur Verfuegung steht. Z.B. durch Umbenennung ", e);

			LogEx.ube("--> MsgStorage konnte nicht aus Datei hergestellt werden. Neuer Storage wird erzeugt.", e);
			queue = new MessageQueue();
			saveQueueToFile();
		}

	}

	private void saveQueueToFile() {
		try {
			queue.serializeToFile(persistanceBackupFile);

			// renameTo reports failure only through its boolean, which is just logged; on false
			// the main file keeps its earlier contents and the backup holds the new ones.
			boolean success = persistanceBackupFile.renameTo(persistanceFile);

			LogEx.v("Msg wurde erflogreicht gespeichert. Rename: " + success);

		} catch (IOException e) {
			// Save errors are logged and swallowed, so the caller's change to the in-memory queue
			// stands even when nothing was written.
			LogEx.e("Msg konnte nicht gespeichert werden. " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public IMessage peek() {
		lock.lock();
		try {
			// An empty queue yields null rather than an exception.
			return (queue.size() > 0) ? queue.getFirst() : null;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public IMessage pop() {
		lock.lock();
		try {
			if (queue.size() > 0) {
				IMessage m = queue.removeFirst();
				// Saving happens while the lock is still held, so the file matches the queue state
				// after this removal.
				saveQueueToFile();
				return m;
			}

			return null;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void push(IMessage msg) {
		lock.lock();
		try {
			queue.addLast(msg);

			saveQueueToFile();
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void removeFirst() {
		// Takes the same locked, persisting path as pop and discards the message.
		pop();
	}

	@Override
	public int size() {
		return queue.size();
	}

	@Override
	public void updateMsgInQueue(IMessage msg) {
		// The argument is not read; the whole queue is reserialized as it stands.
		saveQueueToFile();
		LogEx.v("updateMsgInQueue");
	}

}
