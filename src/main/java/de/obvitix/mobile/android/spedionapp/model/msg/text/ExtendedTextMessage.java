/*
 * Implements the extended text format as an ext_textmsg element with optional Text, Receivers and
 * Attachments elements. Attachments build up in the inherited list: setAttachment appends to it,
 * and getAttachment returns its first entry. Attachments that are URL-based can start their
 * downloads through a download initiator. deleteAttachments removes the stored content of each
 * attachment, while removeAttachment only drops the list reference.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IMessageWithDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.MessageReceiverList;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.IAttachmentDownloadInitiator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ext_textmsg", strict = false) 
public class ExtendedTextMessage extends AbstractTextMessage implements
		IMessageWithDownloadableAttachment {

	public ExtendedTextMessage() {}

	private static final long serialVersionUID = 2517727449737650817L;

	@Element(name = "Text", required = false) 
	private String messageText;

	@Element(name = "Receivers", required = false)
	private MessageReceiverList receivers;

	/**
	 * Appends rather than replaces and creates the list on first use, so calling this twice leaves
	 * two attachments.
	 */
	@Override
	public void setAttachment(IAttachment attachment) {
		if (getAttachments() == null) {
			setAttachments(new AttachmentList());
		}

		getAttachments().add(attachment);
		
	}

	/**
	 * Returns the first attachment, or null when the wrapper is missing, its list is null or the
	 * list is empty.
	 */
	@Override
	public IAttachment getAttachment() {
		if (getAttachments() != null && getAttachments().attachments != null && getAttachments().attachments.size() > 0) {
			return getAttachments().attachments.get(0);
		}
		
		return null;
	}
	
	/**
	 * Re-declared only to bind the inherited attachment list to an optional Attachments element.
	 */
	@Element(name = "Attachments", required = false)
	@Override
	public AttachmentList getAttachments() {
		return super.getAttachments();
	}

	@Element(name = "Attachments", required = false)
	@Override
	public void setAttachments(AttachmentList attachments) {
		super.setAttachments(attachments);
	}

	/**
	 * Only UrlBasedAttachment entries start a download; other attachment types are skipped. The
	 * downloadAtOnce flag is not passed on.
	 */
	@Override
	public void initAttachmentDownloads(ContextWrapper contextWrapper, IAttachmentDownloadInitiator downloadInitiator, boolean downloadAtOnce) {
		if (this.getAttachments() != null) {
			for (IAttachment att: this.getAttachments().attachments) {
				if (att instanceof UrlBasedAttachment) {
					((UrlBasedAttachment) att).initDownload(contextWrapper, downloadInitiator, null);
				}
			}
		}		
	}

	@Override
	public String getMessageText() {
		return this.messageText;
	}

	@Override
	public void setMessageText(String p_text) {
		this.messageText = p_text;
		
	}

	@Override
	public MessageReceiverList getReceivers() {
		return receivers;
	}

	@Override
	public void setReceivers(MessageReceiverList receivers) {
		this.receivers = receivers;
	}

	/**
	 * Clears the reference only; the stored attachment content is not deleted, which
	 * deleteAttachments does.
	 */
	@Override
	public void removeAttachment() {
		this.attachments = null;
	}

	/**
	 * Calls delete on each attachment but keeps the list itself, so getAttachment still returns
	 * entries afterwards.
	 */
	@Override
	public void deleteAttachments(ContextWrapper contextWrapper) {
		if (this.getAttachments() != null && this.getAttachments().attachments != null && this.getAttachments().attachments.size() > 0) {
			for (IAttachment a : this.getAttachments().attachments) {
			    LogEx.v("delete Attachment:" + a.getClass().getSimpleName() + " - " + a.getName());
			    a.delete(contextWrapper);
			}
		}
		
	}

}
