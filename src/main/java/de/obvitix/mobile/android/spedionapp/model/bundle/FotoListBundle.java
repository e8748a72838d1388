/*
 * Holds a list of attachments that can be rebuilt from a serializable value read off a Parcel,
 * filled from another list, or replaced as a whole, and its getter never returns null.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle;

import android.content.ContextWrapper;
import android.os.Parcel;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FotoListBundle implements Serializable {

	private static final long serialVersionUID = -6772991840782355769L;
	private ArrayList<IAttachment> contentList = new ArrayList<IAttachment>();

	public FotoListBundle(final Parcel parcel) {
		// Replaces the default empty list with whatever was written; a null read leaves
		// contentList null, which getContentList covers.
		contentList = (ArrayList<IAttachment>) parcel.readSerializable();
	}

	public List<IAttachment> getContentList() {
		// Returns an immutable empty list in place of null, so callers may iterate without a check
		// but must not add to the result.
		return contentList == null ? Collections.<IAttachment> emptyList()
				: contentList;
	}

	/**
	 * @param contentList
	 *            the contentList to set
	 */
	public void setContentList(ArrayList<IAttachment> contentList) {
		this.contentList = contentList;
	}

	public FotoListBundle() {
		super();
	}

	public FotoListBundle(List<IAttachment> list, ContextWrapper baseContext) {
		contentList.addAll(list);
	}

}
