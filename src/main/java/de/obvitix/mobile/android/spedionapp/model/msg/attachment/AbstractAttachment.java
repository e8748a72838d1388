/*
 * Base for attachments whose raw bytes come from getData, which is left to subclasses. It holds
 * the optional name attribute and MetaData element. Size, Base64 text and equality are all derived
 * from those bytes. Both getSize and equals call getData, so each comparison reads the data of
 * both attachments. isAttachmentInList runs equals over a list and stops at the first match.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.encoding.Base64;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Attachment is raw data.
 */
@Root(name="FileAttachment", strict = false)
public abstract class AbstractAttachment implements IAttachment {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 198240690959751277L;

	/** The name. */
	@Attribute(required = false, name = "name")
	protected String name;

	/** The meta data. */
	@Element(required = false, name = "MetaData")
	private MetaData metaData;

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment#equals(android.content.ContextWrapper, de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment)
	 */
	@Override
	public boolean equals(final ContextWrapper context, final IAttachment attachment) {
		boolean result = false;

		// Two attachments count as equal when their names and byte counts match. For example, two
		// 1024-byte files both named a.pdf are equal whatever their contents. A null name here
		// throws a NullPointerException.
		result = (name.equals(attachment.getName()) && (getSize(context) == attachment.getSize(context)));

		return result;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment#getDataAsBase64(android.content.ContextWrapper)
	 */
	@Override
	public String getDataAsBase64(final ContextWrapper context) {
		// Starting from the empty string means any failure while reading or encoding is logged and
		// returns empty text instead of throwing.
		String result = "";

		try {
			result = Base64.encodeBytes(getData(context));
		}
		catch (final Exception ex) {
			LogEx.e(ex);
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment#getMetaData()
	 */
	public MetaData getMetaData() {
		return metaData;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @see de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment#getSize(android.content.ContextWrapper)
	 */
	@Override
	public int getSize(final ContextWrapper context) {
		// A null buffer from getData gives size 0, the same as an empty one.
		int result = 0;
		final byte[] buffer = getData(context);
		if (buffer != null) {
			result = buffer.length;
		}
		return result;
	}

	public boolean isAttachmentInList(final ContextWrapper context, final ArrayList<IAttachment> collection) {
		boolean result = false;

		// A null or empty list returns false without calling equals.
		if (collection != null && collection.size() > 0) {
			for (final IAttachment iAttachment : collection) {
				if (equals(context, iAttachment)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment#setMetaData(de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData)
	 */
	public void setMetaData(final MetaData meta) {
		metaData = meta;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment#setName(java.lang.String)
	 */
	public void setName(final String name2) {
		name = name2;
	}
}
