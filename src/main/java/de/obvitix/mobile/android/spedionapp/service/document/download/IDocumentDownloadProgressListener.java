/*
 * Adds per-file progress callbacks; DocumentDownloader keeps such listeners in a second list and
 * calls onProgressChange on each persisted update.
 */
package de.obvitix.mobile.android.spedionapp.service.document.download;

import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;

public interface IDocumentDownloadProgressListener extends
		IDocumentDownloadListener {

	public void onProgressChange(DocumentFile file);
}
