/*
 * Serializable wrapper around the chosen gallery items. It turns them into picture attachments,
 * each with its metadata, or into file Uris, both in list order.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import android.content.ContextWrapper;
import android.net.Uri;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryListResult implements Serializable{

	private static final long serialVersionUID = 5677156590600726757L;

	private final List<GalleryListItem> result;

	public GalleryListResult(List<GalleryListItem> result) {
		super();
		this.result = result;
	}

	public List<IPictureAttachment> getPictureAttachments(ContextWrapper contextWrapper) {
		List<IPictureAttachment> pictureAttachments = new ArrayList<IPictureAttachment>();
		// A null list yields an empty attachment list.
		if (result != null) {
			for (GalleryListItem resultItem : result) {
				pictureAttachments.add(resultItem.generatePictureAttachment(contextWrapper));
			}
		}
		return pictureAttachments;
	}

	public Uri[] getPicturesURIs() {
		// Needs a non-null list. Each url is treated as a filesystem path and wrapped as a file
		// Uri.
		Uri[] uris = new Uri[result.size()];
		for (int i=0; i<result.size(); i++) {
			File imgFile = new  File(result.get(i).getUrl());
			Uri uri = Uri.fromFile(imgFile);
			uris[i] = uri;
		}
		return uris;
	}

}
