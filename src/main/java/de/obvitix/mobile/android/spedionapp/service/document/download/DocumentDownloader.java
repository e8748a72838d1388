/*
 * Downloads every document row that the content provider lists as an unprotected, unfinished file,
 * and skips ones already on disk with a matching hash. doDownload walks the query cursor, marks
 * each file running and hands it to the REST client with a DocumentStreamDownloader, which writes
 * the bytes and reports back through updateFileProgress. That method persists the download columns
 * for the row and notifies progress listeners. Completion listeners get one onSuccessfulFinished
 * call per pass.
 */
package de.obvitix.mobile.android.spedionapp.service.document.download;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementLogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocumentDownloader implements IDocumentDownloader {

	/**
	 * Copy-on-write lists let listeners be added or removed while a notification loop iterates
	 * them.
	 */
	private final List<IDocumentDownloadListener> listeners = new CopyOnWriteArrayList<IDocumentDownloadListener>();
	private final List<IDocumentDownloadProgressListener> progressListeners = new CopyOnWriteArrayList<IDocumentDownloadProgressListener>();

	private final ContextWrapper context;

	public DocumentDownloader(ContextWrapper context) {
		this.context = context;
	}
	

	private boolean areFurtherFilesToDownload(Cursor c) {
		return c.moveToNext();
	}

	private Cursor getFilesToDownload() {
		// The selection matches rows that are not directories, not yet finished and not protected;
		// the same query feeds both doDownload and the pending count.
		return context.getContentResolver().query(DocumentContentProvider.CONTENT_URI_BASE, null,
				"isDirectory = 0 AND downlaodFinished = 0 AND isProtected = 0", null,
				null);
	}

	private boolean isAnyFileToDownload(Cursor c) {
		return c.moveToFirst();
	}

	private boolean isFileAlreadyInStorage(DocumentFile file) {

		File fileInStorage = file.getFileInStoage();
		if (fileInStorage != null && fileInStorage.exists()) {
			// Hashes are compared case-insensitively. On a mismatch the stale file is deleted and
			// false is returned, so the caller downloads it again.
			if (HashBuilder.getHashOfFile(fileInStorage).equalsIgnoreCase(
					file.getHash())) {
				LogEx.v("isFileAlreadyInStorage - Hash is equal! ");
				return true;
			} else {
				DocumentManagementLogFileWriter.writeLog("File in storage, hash not equal! ", file);
				LogEx.v("isFileAlreadyInStorage - Hash is not equal! " + HashBuilder.getHashOfFile(fileInStorage) + " - " + file.getHash());				
				fileInStorage.delete();
			}
		} else {
			DocumentManagementLogFileWriter.writeLog("File not yet in storage: ", file);
		}

		return false;
	}

	@Override
	public void addListener(IDocumentDownloadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		// Progress listeners are also kept in a second list, so updateFileProgress can call
		// onProgressChange on them alone.
		if (listener instanceof IDocumentDownloadProgressListener) {
			progressListeners.add((IDocumentDownloadProgressListener) listener);
		}

	}

	@Override
	public void doDownload() {
		try {
			Cursor c = getFilesToDownload();

			try {
				// moveToFirst plus the do-while visits each row once; an empty result skips the
				// loop but still reaches notifyListeners.
				if (isAnyFileToDownload(c)) {
					do {

						DocumentFile file = new DocumentFile(c);

						if (!isFileAlreadyInStorage(file)) {
							LogEx.v("Downloading : Start File " + file.getName() + " - " + file.getCustomerTreeEntryId());
							DocumentManagementLogFileWriter.writeLog("Downloading : Start File ", file);
							file.setDownloadCurrentlyRunning(true);
							updateFileProgress(file);
							try {
							// A non-empty URL selects a URL-based download. Otherwise the file is
							// fetched by entry, passing the stored vehicle's ID, or -1 when no
							// vehicle is saved.
							if (file.getUrl() != null && file.getUrl().length() > 0){
								RestfulSimpexClient
								.createClient(context)
								.downloadUrlBasedFile(
										file,
										new DocumentStreamDownloader(this,
												file));
							} else {
								Vehicle vehicle = Vehicle.loadFromPreference(context);
								RestfulSimpexClient.createClient(context)
									.getFile(
											file,
											vehicle != null ? vehicle.getID() : -1,
											new DocumentStreamDownloader(this,
													file));								
							}
							} catch (Exception e){
								// A failure on one file clears its running flag and persists it,
								// then the loop moves on to the next row.
								LogEx.e("Downloading", e);
								DocumentManagementLogFileWriter.writeLog("Download Exception: " + e.getMessage());
								file.setDownloadCurrentlyRunning(false);
								updateFileProgress(file);
							}
						} else {
							DocumentManagementLogFileWriter.writeLog("Download: File already in Storage", file);
							// A file found intact is marked complete at its full size without any
							// network request.
							file.setDownloadedBytes(file.getSize());							
							file.setDownloadFinished(true);
							file.setDownloadCurrentlyRunning(false);
							updateFileProgress(file);
						}
					} while (areFurtherFilesToDownload(c));
				}
				DocumentManagementLogFileWriter.writeLog("Download: all downloads done");
				LogEx.i("isDocumentUpdateFinished - Download finished");
				// Listeners are notified after every pass that reaches here, whether or not
				// individual files failed.
				notifyListeners();
			} finally {
				c.close();
			}
		} catch (Exception e) {
			LogEx.e("Downloading", e);
		}

	}

	@Override
	public int getNrOfFilesToDownload() {
		// Returns 0 when the query yields no cursor or counting throws; any cursor obtained is
		// closed.
		Cursor c = getFilesToDownload();
		if (c != null){
			try {				
				return c.getCount();
			} catch (Exception e){
				LogEx.e(e);
			} finally {
				c.close();
			}			
		}
		return 0;		
	}

	public void notifyListeners() {
		for (IDocumentDownloadListener listener : listeners) {
			listener.onSuccessfulFinished();
		}
	}

	@Override
	public void removeListener(IDocumentDownloadListener listener) {
		listeners.remove(listener);
		if (listener instanceof IDocumentDownloadProgressListener) {
			progressListeners.remove(listener);
		}
	}
	
	/**
	 * Writes the six download-state columns to the file's own row URI, then calls onProgressChange
	 * on each progress listener. DocumentStreamDownloader calls this during and after streaming.
	 */
	public void updateFileProgress(DocumentFile file){
		ContentValues cv = new ContentValues();
		cv.put("downlaodFinished", file.isDownloadFinished());
		cv.put("downloadedBytes", file.getDownloadedBytes());
		cv.put("downloadProgress", file.getDownloadProgress());
		cv.put("downloadCurrentlyRunning", file.isDownloadCurrentlyRunning());
		cv.put("downloadErrorCount", file.getDownloadErrorCount());
		cv.put("downloadError", file.hasDownloadError());
		
		context.getContentResolver().update(file.getContentProviderUri(DocumentContentProvider.CONTENT_URI_BASE), cv, null,null);
		for (IDocumentDownloadProgressListener listener : progressListeners) {
			listener.onProgressChange(file);
		}
	}

	public List<IDocumentDownloadListener> getListeners() {
		return listeners;
	}

}
