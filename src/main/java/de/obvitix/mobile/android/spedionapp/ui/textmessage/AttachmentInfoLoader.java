/*
 * Fills in name, size and content type on the LocalAttachment given at construction and returns
 * that same object, marked METADATA. file: URIs are read through the file system, and every other
 * scheme through a ContentResolver query and getType. A missing or wildcard type falls back to the
 * type for the name's extension. The first delivered result is cached, so later starts deliver it
 * again instead of running another query.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;

/**
 * Reads name, size and type of a shared file (a content: or file: URI) in the background and
 * hands the attachment back in state METADATA (size -1 when it is unknown).
 */
public class AttachmentInfoLoader extends AsyncTaskLoader<LocalAttachment> {

	private final LocalAttachment sourceAttachment;
	private LocalAttachment cachedResult;

	public AttachmentInfoLoader(Context context, LocalAttachment attachment) {
		super(context);
		this.sourceAttachment = attachment;
	}

	@Override
	protected void onStartLoading() {
		if (cachedResult != null) {
			// A restart, such as after a configuration change, reuses the earlier result without
			// another load.
			deliverResult(cachedResult);
		} else {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(LocalAttachment data) {
		// Cached before being passed on, so onStartLoading can deliver it again.
		cachedResult = data;
		super.deliverResult(data);
	}

	@Override
	public LocalAttachment loadInBackground() {
		LocalAttachment result = sourceAttachment;
		Uri uri = result.uri;
		String name = null;
		long size = -1;
		try {
			if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
				File file = new File(uri.getPath());
				name = file.getName();
				size = file.length();
			} else {
				ContentResolver resolver = getContext().getContentResolver();
				Cursor cursor = resolver.query(uri, new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, null, null, null);
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							name = cursor.getString(0);
							if (!cursor.isNull(1)) {
								size = cursor.getLong(1);
							}
						}
					} finally {
						cursor.close();
					}
				}
				String resolverType = resolver.getType(uri);
				if (resolverType != null && (result.contentType == null || result.contentType.contains("*"))) {
					result.contentType = resolverType;
				}
			}
		} catch (Exception e) {
			// Any failure is only logged; the fallbacks below still fill in a name and possibly a
			// type.
			LogEx.e("AttachmentInfoLoader - can't read " + uri, e);
		}
		if (name == null) {
			name = uri.getLastPathSegment();
		}
		if (result.contentType == null || result.contentType.contains("*")) {
			// For example, report.PDF gives the extension PDF, which is lowercased before the
			// lookup.
			String extension = MimeTypeMap.getFileExtensionFromUrl(name);
			String type = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) : null;
			if (type != null) {
				result.contentType = type;
			}
		}
		result.name = name;
		result.size = size;
		result.state = LocalAttachment.LoadingState.METADATA;
		return result;
	}
}
