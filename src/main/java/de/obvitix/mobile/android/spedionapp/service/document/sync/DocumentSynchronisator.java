/*
 * Keeps the document tree stored in a content provider in step with the server's tree for the
 * selected vehicle and driver. doSync first compares an MD5 built over the stored rows in lft
 * order with a tree hash fetched from the webservice, and only on a mismatch does it fetch the
 * full tree and merge it level by level. The merge inserts unmatched entries, updates matched
 * files, recurses into directories and deletes stored children that were not matched. Documents
 * that need a driver notification or have an undone acknowledge action open the notification
 * activity, which is retried every minute while not allowed. The read-confirmation flag is shared
 * state, cleared once a notification has been started or a check has found nothing to show.
 */
package de.obvitix.mobile.android.spedionapp.service.document.sync;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.document.Directory;
import de.obvitix.mobile.android.spedionapp.model.document.Document;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.WebserviceErrorLogger;
import de.obvitix.mobile.android.spedionapp.service.communication.timeout.IncreaseHttpTimeoutAlgo;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementLogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentTreeHash;
import de.obvitix.mobile.android.spedionapp.service.document.NestedSetNode;
import de.obvitix.mobile.android.spedionapp.service.document.provider.CursorBasedStringList;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;
import de.obvitix.mobile.android.spedionapp.ui.document.DocumentNotificationActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocumentSynchronisator implements IDocumentSynchronisator {
	private IncreaseHttpTimeoutAlgo httpTimeoutAlgo;
	private RestfulSimpexClient restfulSimpexClient;
	/**
	 * A copy-on-write list lets notifyListeners iterate while other threads add or remove
	 * listeners, without a ConcurrentModificationException.
	 */
	private final List<IDocumentSyncListener> listeners = new CopyOnWriteArrayList<IDocumentSyncListener>();
	/**
	 * 20 seconds in milliseconds, handed to the timeout algorithm together with the stored read
	 * and connect timeouts.
	 */
	private final int MIN_READ_TIMEOUT = 20 * 1000;
	private final ContextWrapper context;
	private final IDataProcessingServiceInterface dataProcessingService;

	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that built this
	 * object; it is used only for the delayed notification retry.
	 */
	private Handler showNotificationHandler = new Handler();

	/**
	 * Re-enters the start method, which either opens the activity or posts this runnable again, so
	 * retries repeat every minute until showing is allowed.
	 */
	private final Runnable startNotificationActivityIfAllowedRunnable = new Runnable() {

		@Override
		public void run() {
			startDocumentNotificationActivityAndDelayIfNeeded();
		}

	};

	/**
	 * When true, the next sync whose hashes match checks for open read confirmations once; it is
	 * cleared after that check or after new documents triggered a notification.
	 */
	private boolean performReadConfirmationCheck;

	public DocumentSynchronisator(ContextWrapper context,
			IDataProcessingServiceInterface dataProcessingService,
			boolean performReadConfirmationCheck) {
		super();

		this.context = context;
		this.dataProcessingService = dataProcessingService;
		this.performReadConfirmationCheck = performReadConfirmationCheck;

		this.buildRestfulSimpexClient(this.context);
	}

	/**
	 * The client's timeouts come from the algorithm object kept in httpTimeoutAlgo, whose counter
	 * resetSyncCounters resets later.
	 */
	private void buildRestfulSimpexClient(ContextWrapper context) {
		this.restfulSimpexClient = RestfulSimpexClient.createClient(context);
		this.httpTimeoutAlgo = new IncreaseHttpTimeoutAlgo(this.MIN_READ_TIMEOUT,
				PrefsHelper.loadIntPref(context, "WEBSERVICE_HTTP_READ_TIMEOUT"),
				PrefsHelper.loadIntPref(context, "WEBSERVICE_HTTP_CONNECT_TIMEOUT"));

		this.restfulSimpexClient.overrideTimeouts(this.httpTimeoutAlgo);
	}

	/**
	 * Removes the row through the content provider; for a file it also stamps the stored file with
	 * the current time, and any error there is only logged, so deletion of the remaining documents
	 * goes on.
	 */
	private void deleteDocument(Document doc) {
		DocumentManagementLogFileWriter.writeLog("delete Doc " + doc.getName());
		this.context.getContentResolver().delete(doc.getContentProviderUri(DocumentContentProvider.CONTENT_URI_BASE), null,
				null);
		if (doc instanceof DocumentFile) {
			try {
				File f = ((DocumentFile) doc).getFileInStoage();
				f.setLastModified(DateUtilities.getActDateTime().getTime());
			} catch (Exception e) {
				DocumentManagementLogFileWriter.writeLog("errorWhileDeleting: " + e.getMessage());
				LogEx.e(e);
			}
		}
	}

	/**
	 * Returns the direct children of the row with this id, in lft order, each as a Directory or
	 * DocumentFile; the list is empty when the parent row is not found or has no children.
	 */
	private List<Document> getCurrentSubDocuments(int parentId) {
		List<Document> result = new ArrayList<Document>();

		Cursor c = this.context.getContentResolver().query(DocumentContentProvider.getSingleFileURI(parentId), null, null,
				null, "lft ASC");

		try {
			if (c.moveToFirst()) {
				NestedSetNode parent = new NestedSetNode(c);
				Cursor subCursor = parent.getChildren(this.context, DocumentContentProvider.CONTENT_URI_BASE,
						"lft ASC");
				try {
					if (subCursor.moveToFirst()) {
						do {
							if (Document.isDir(subCursor)) {
								result.add(new Directory(subCursor));
							} else {
								result.add(new DocumentFile(subCursor));
							}
						} while (subCursor.moveToNext());
					}
				} finally {
					subCursor.close();
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return result;
	}

	/**
	 * Concatenates name, level and hash of every stored row in lft order and returns its MD5, or
	 * null when the query yields no cursor. This string is compared with the server's hash, so
	 * changing what is appended makes every sync fetch the full tree. Example: a file row "a.pdf",
	 * level "2", hash "h1", markUnread 1 appends "a.pdf2h1true".
	 */
	private String getDBBasedDirHash() {
		Cursor c = this.context.getContentResolver().query(DocumentContentProvider.CONTENT_URI_BASE, null, null, null,
				"lft ASC");
		if (c != null) {
			try {
				String name;
				String level;
				String hash;

				StringBuilder completeHashBuilder = new StringBuilder();

				if (c.moveToFirst()) {
					while (true) {
						name = c.getString(c.getColumnIndex("name"));
						level = c.getString(c.getColumnIndex("level"));
						hash = c.getString(c.getColumnIndex("hash"));

						completeHashBuilder.append(name);
						completeHashBuilder.append(level);
						if (hash != null) {
							completeHashBuilder.append(hash);
						}
						if (Document.isDir(c) == false) {
							int markUnreadIndex = c.getColumnIndex("markUnread");
							int ackActionPerformedIndex = c.getColumnIndex("ackActionPerformed");
							int ackActionIndex = c.getColumnIndex("ackAction");

							// Files whose three state columns are all null add nothing beyond
							// name, level and hash; Booleans append as "true" or "false".
							if (!c.isNull(markUnreadIndex) || !c.isNull(ackActionPerformedIndex) || !c.isNull(ackActionIndex)) {
								Boolean markUnread = loadBoolean(c, markUnreadIndex);
								Boolean ackActionPerformed = loadBoolean(c, ackActionPerformedIndex);
								String ackAction = c.getString(ackActionIndex);
								if (markUnread != null) {
									completeHashBuilder.append(markUnread);
								}
								if (ackActionPerformed != null) {
									completeHashBuilder.append(ackActionPerformed);
								}
								if (ackAction != null) {
									completeHashBuilder.append(ackAction);
								}
							}
						}

						if (!c.moveToNext()) {
							break;
						}
					}
				}

				String completeHash = completeHashBuilder.toString();

				return HashBuilder.getHashMD5(completeHash);

			} finally {
				c.close();
			}

		}
		return null;
	}

	/**
	 * Allowed only while signed in and no action chooser is open, and then either while not
	 * driving or when showing during driving is enabled.
	 */
	private boolean isCurrentlyAllowedToShowDocumentNotification() {
		return PrefsHelper.loadBooleanPref(this.context, "SIGNEDIN")
				&& !PrefsHelper.loadBooleanPref(this.context, "ACTION_CHOOSER_CURRENTLY_IN_USE")
				&& (PrefsHelper.loadBooleanPref(this.context, "DOCUMENT_MANAGEMENT_SHOW_NOTIFICATION_WHILE_DRIVING") || !this.dataProcessingService
						.isDriving());
	}

	private boolean isDocumentTreeHashEqual(Vehicle vehicle, int driverId) {
		String localTreeHash = this.getDBBasedDirHash();
		DocumentTreeHash remoteTreeHash = this.restfulSimpexClient.getDocumentTreeHash(vehicle.Id, driverId,
				this.isIncludeProtectedDocuments());

		// A missing remote hash counts as different, so the full tree is fetched.
		boolean isEqual = remoteTreeHash != null && remoteTreeHash.getHash().equals(localTreeHash);

		if (!isEqual) {
			DocumentManagementLogFileWriter.writeLog("TreeHash different Local:" + localTreeHash + " - Remote:"
					+ (remoteTreeHash == null ? null : remoteTreeHash.getHash()));
		}

		return isEqual;
	}

	private boolean isIncludeProtectedDocuments() {
		return PrefsHelper.loadBooleanPref(this.context, "DOCUMENT_MANAGEMENT_PROTECTED_DOCUMENTS_ENABLED");
	}

	/**
	 * Maps SQL NULL to null and any non-zero integer to true.
	 */
	private Boolean loadBoolean(Cursor c, int column) {
		Boolean result;
		if (c.isNull(column)) {
			result = null;
		} else {
			result = c.getInt(column) != 0;
		}
		return result;
	}

	private void notifyForOpenReadConfirmations() {
		CursorBasedStringList documentsWithReadConfirmation = DocumentContentProvider
				.getDocumentsNamesWithReadConfirmationOrNotification(this.context.getContentResolver());

		if (documentsWithReadConfirmation.getSize() > 0) {
			this.startDocumentNotificationActivityAndDelayIfNeeded();
		} else {
			LogEx.v("No Documents with Read Confirmation1");
		}

		// The list is closed after the size check, since it is backed by a cursor.
		documentsWithReadConfirmation.close();
	}

	/**
	 * Matching is by position: only the stored child at the same index is checked by name.
	 * Example: stored [a, b] and incoming [x, a, b] give no match at index 0 (a), index 1 (b) or
	 * index 2 (out of range), so all three are inserted and the stored a and b are deleted.
	 */
	private Document searchDocument(List<Document> oldDocuments, String documentName, int iterator) {
		Document d;
		if (oldDocuments != null && oldDocuments.size() > iterator) {
			d = oldDocuments.get(iterator);
			if (!(d != null && d.getName() != null && d.getName().equals(documentName))) {
				d = null;
			}
		} else {
			d = null;
		}

		if (d == null) {
			LogEx.v("DocumentManager: document wrong position: " + documentName);
		}

		return d;
	}

	private void startDocumentNotificationActivityAndDelayIfNeeded() {
		// Drops any pending retry first, so at most one delayed attempt is queued.
		this.showNotificationHandler.removeCallbacks(this.startNotificationActivityIfAllowedRunnable);
		if (this.isCurrentlyAllowedToShowDocumentNotification()) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(this.context, DocumentNotificationActivity.class);
			this.context.startActivity(intent);
		} else {
			DocumentManagementLogFileWriter.writeLog("Postpone Document Notification");
			// Retries in 60 000 ms, i.e. one minute.
			this.showNotificationHandler.postDelayed(this.startNotificationActivityIfAllowedRunnable, 1000 * 60);
		}
	}

	@Override
	public void addListener(IDocumentSyncListener listener) {
		// A listener already registered is not added again.
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	/**
	 * Synchronized, so overlapping calls run one after the other. Any exception is logged and
	 * swallowed, and listeners are then not notified. Without a selected driver, id 0 is sent.
	 */
	@Override
	public synchronized void doSync() {
		// Check if driver and vehicle are selected
		try {

			Driver actDriver = Driver.loadFromPreference(this.context);
			Vehicle actVehicle = Vehicle.loadFromPreference(this.context);

			if (actVehicle != null) {
				int currentDriver = actDriver == null ? 0 : actDriver.Id;

				if (!this.isDocumentTreeHashEqual(actVehicle, currentDriver)) {
					Directory root = this.restfulSimpexClient.getDocumentTree(actVehicle.Id, currentDriver,
							this.isIncludeProtectedDocuments());

					NestedSetNode rootInDb = NestedSetNode.getRootAsNode(this.context, DocumentContentProvider.CONTENT_URI_BASE);

					Uri rootInsertUri;
					// On first sync there is no stored root, so the fetched root row is inserted
					// before its children are merged under it.
					if (rootInDb == null) {
						rootInsertUri = this.context.getContentResolver().insert(
								DocumentContentProvider.CONTENT_URI_INSERT_ROOT, root.getValues());
					} else {
						rootInsertUri = rootInDb.getContentProviderUri(DocumentContentProvider.CONTENT_URI_BASE);
					}

					this.insertDocumentsToContentProvider(rootInsertUri, root);
				} else {
					LogEx.v("No Sync required - Hash is identical");
					if (this.performReadConfirmationCheck) {
						this.notifyForOpenReadConfirmations();
						this.performReadConfirmationCheck = false;
					}
				}

			} else {
				LogEx.w("Kein Vehicle definiert");
			}
			this.notifyListeners();

		} catch (Exception e) {
			DocumentManagementLogFileWriter.writeLog("DocumentSynchronisator.doSync() error + " + e.getMessage());
			WebserviceErrorLogger.logError("DocumentSynchronisator.doSync()", e);
		}

	}

	/**
	 * Merges the whole tree first and then opens the notification activity at most once for all
	 * collected documents, also clearing the read-confirmation flag since that activity already
	 * covers them.
	 */
	public void insertDocumentsToContentProvider(Uri rootInsertUri, Directory root) {
		List<Document> docsToNotify = new ArrayList<Document>(2);

		this.insertDocumentsToContentProvider(rootInsertUri, root, docsToNotify);

		if (docsToNotify.size() > 0) {
			DocumentManagementLogFileWriter.writeLog("Notify for " + docsToNotify.size() + " new documents");
			LogEx.v("Notify:" + docsToNotify.size() + " New Documents");

			this.startDocumentNotificationActivityAndDelayIfNeeded();
			this.performReadConfirmationCheck = false;
		} else {
			LogEx.v("No Documents to notify");
		}
	}

	public void notifyListeners() {
		for (IDocumentSyncListener listener : this.listeners) {
			listener.onSuccessfulFinished();
		}
	}

	@Override
	public void removeListener(IDocumentSyncListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void resetSyncCounters() {
		this.httpTimeoutAlgo.resetCounter();
	}

	private void insertDocumentsToContentProvider(Uri directoryInsertUri, Directory directory, List<Document> docsToNotify) {
		// The row id is parsed from the second path segment of the URI; a non-numeric segment
		// throws NumberFormatException, which doSync catches.
		int directoryId = Integer.parseInt(directoryInsertUri.getPathSegments().get(1));

		List<Document> oldDocuments = this.getCurrentSubDocuments(directoryId);
		List<Document> ignoreToRemove = new ArrayList<Document>();

		int iterator = 0;

		// Incoming children are walked in hash sort order, which must line up with the stored lft
		// order for positional matching to find existing rows.
		for (Document doc : directory.getSubDocumentsSortedByHashSortId()) {
			Document oldDoc = this.searchDocument(oldDocuments, doc.getName(), iterator);
			if (oldDoc == null) {
				// Insert neu
				Uri insertUri = this.context.getContentResolver().insert(
						DocumentContentProvider.getInsertAsChrildURI(directoryId), doc.getValues());
				if (doc instanceof Directory) {
					DocumentManagementLogFileWriter.writeLog("insertDirectory " + doc.getName() + " to ContentProvider");
					this.insertDocumentsToContentProvider(insertUri, (Directory) doc, docsToNotify);
				}
			} else {

				// Matched rows are collected so they survive the deletion pass below.
				ignoreToRemove.add(oldDoc);
				if (doc instanceof Directory) {
					DocumentManagementLogFileWriter.writeLog("insertDirectory " + doc.getName() + " to ContentProvider");
					Uri oldUri = oldDoc.getContentProviderUri(DocumentContentProvider.CONTENT_URI_BASE);
					this.insertDocumentsToContentProvider(oldUri, (Directory) doc, docsToNotify);
				} else {
					// Copies the stored document's local values onto the incoming one before its
					// values overwrite the stored row.
					doc.takeLocalValuesFromOtherDocument(oldDoc);

					Uri updateUri = oldDoc.getContentProviderUri(DocumentContentProvider.CONTENT_URI_BASE);
					this.context.getContentResolver().update(updateUri, doc.getValues(),
							"documentId = " + oldDoc.getCustomerTreeEntryId(), null);
				}

			}

			// Checked for new and existing documents alike, so an existing document that still
			// needs notification is collected on every full sync.
			if (doc.needsDriverNotification() || doc.hasUndoneAcknowledgeAction()) {
				docsToNotify.add(doc);
			}

			iterator++;
		}

		// Whatever stored child remains unmatched is no longer on the server and is deleted.
		oldDocuments.removeAll(ignoreToRemove);

		for (Document removeDoc : oldDocuments) {
			LogEx.v("Docs To Delete= " + removeDoc.getName());
			this.deleteDocument(removeDoc);
		}
	}

	@Override
	public void setShouldPerformReadConfirmationCheck(boolean performReadConfirmationCheck) {
		this.performReadConfirmationCheck = performReadConfirmationCheck;
	}

}
