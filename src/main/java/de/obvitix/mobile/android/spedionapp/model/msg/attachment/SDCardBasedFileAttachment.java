package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import org.simpleframework.xml.Root;

/**
 * Attachment that is backed by the SDCard. To keep the attachment of each
 * message separated from other attachments it is stored in a folder with the
 * hash code of the attachment and date.
 */
@Root(name = "SDCardBasedFileAttachment", strict = false)
public class SDCardBasedFileAttachment extends SDCardBasedAttachment {

	
	private static final long serialVersionUID = 6443397822444398362L;
	
	/**
	 * Fallback for anything the MIME factory cannot classify as text, SVG, image or PDF.
	 */
	public SDCardBasedFileAttachment(String url, String name, boolean copyToTemp, boolean deletable) {
		super(url, name, copyToTemp, deletable);
	}

	@Override
	public AttachmentViewAction getAttachmentViewAction() {
		return AttachmentViewAction.unknown;
	}

}
