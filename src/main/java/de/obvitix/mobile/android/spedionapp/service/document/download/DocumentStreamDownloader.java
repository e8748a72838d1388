/*
 * Streams one document's bytes from the REST response into its storage file, resuming after any
 * bytes already recorded, then verifies the file hash. Progress is written back through the owning
 * DocumentDownloader's updateFileProgress, which persists the row and notifies progress listeners.
 * A hash mismatch counts as a failed attempt and resets the byte count, so the next pass starts
 * over.
 */
package de.obvitix.mobile.android.spedionapp.service.document.download;

import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public class DocumentStreamDownloader implements RestfulSimpexClient.IAbstractResultCreator {

	private final DocumentFile file;
	private final DocumentDownloader documentDownloader;
	
	public DocumentStreamDownloader(DocumentDownloader documentDownloader, DocumentFile file) {
		this.documentDownloader = documentDownloader;
		this.file = file;
	}
	
	@Override
	public AbstractResult create(String authorization, InputStream inputStream) {
		try {
			File fileInStorage = file.getFileInStoage();
			
			
			FileOutputStream fos =null;
			
			// With bytes already recorded, the file is opened in append mode and the channel is
			// positioned at that offset, so the transfer resumes there.
			if (file.getDownloadedBytes() > 0){
				LogEx.i("Downloading : Resume File " + file.getName() + " - " + file.getCustomerTreeEntryId() + " at Byte " + file.getDownloadedBytes());
				fos = SentryFileOutputStream.Factory.create(new FileOutputStream(fileInStorage,true),fileInStorage,true);
				fos.getChannel().position(file.getDownloadedBytes());
			} else {
				fos = SentryFileOutputStream.Factory.create(new FileOutputStream(fileInStorage),fileInStorage);
			}

			try {
				byte[] buffer = new byte[4096];

				int n = 0;
				int bytesTotal = file.getDownloadedBytes();
				int oldProgress = 0;
				Date lastUpdated = DateUtilities.getActDateTime();
				// The loop ends when read returns -1 at the end of the stream.
				while ((n = inputStream.read(buffer)) > 0) {
					bytesTotal += n;
					fos.write(buffer, 0, n);
					file.setDownloadedBytes(bytesTotal);
					// report progress only every few percent or every 5 seconds
					if (file.getDownloadProgress() > oldProgress + 2 || DateUtilities.isOlderThan(lastUpdated, 5000)){
						// For example, with oldProgress 0 the first update fires at progress 3 and
						// the next at 6, unless 5 seconds pass first.
						lastUpdated = DateUtilities.getActDateTime();
						
						oldProgress = file.getDownloadProgress();
						documentDownloader.updateFileProgress(file);
					}

				}
				file.setDownloadedBytes(bytesTotal);
			} finally {
				// The streams are closed and the running flag is cleared and persisted even when
				// reading or writing throws.
				fos.flush();
				fos.close();
				inputStream.close();
				file.setDownloadCurrentlyRunning(false);
				documentDownloader.updateFileProgress(file);
			}
			// The hash is checked only after the streams are closed, over the whole file including
			// any resumed part.
			if (HashBuilder.getHashOfFile(fileInStorage).equalsIgnoreCase(file.getHash())){				
				file.setDownloadFinished(true);				
				documentDownloader.updateFileProgress(file);
				LogEx.i("Downloading : File Finished " + file.getName() + " - " + file.getCustomerTreeEntryId() + " - "  +file.getDownloadedBytes() + " - " + file.getDownloadProgress());
				
			} else {
				file.setDownloadErrorCount(file.getDownloadErrorCount() + 1);
				// The eleventh mismatch marks the file finished with an error, which drops it from
				// the provider's pending-file query.
				if (file.getDownloadErrorCount() > 10){
					file.setDownloadFinished(true);
					file.setHasDownloadError(true);					
				}
				// Resetting to 0 means the next pass deletes the mismatched file in
				// isFileAlreadyInStorage and rewrites it from the start.
				file.setDownloadedBytes(0);
				documentDownloader.updateFileProgress(file);
				String errorMessage = "Downloading : File Finished - Hash of File is not valid -" + file.getName() + " - " + file.getCustomerTreeEntryId() + " - " + file.getDownloadedBytes() + " - " + file.getDownloadProgress() + " - "+ HashBuilder.getHashOfFile(fileInStorage)  + " - " + file.getHash() + " - " + fileInStorage.length() + " - " + file.getSize() + " - ErrorCount " + file.getDownloadErrorCount() + "  - HasError " + file.hasDownloadError(); 
				LogEx.e(errorMessage);
				DocumentManagementLogFileWriter.writeLog(errorMessage);
			}
		} catch (Exception e) {
			LogEx.e(e);
		}

		// Always returns null, also after a caught exception, which is only logged.
		return null;
	}
}
