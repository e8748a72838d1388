/*
 * Carries the reason an attachment upload failed and, through IServiceFailureType, tells callers
 * whether a retry may help; a list of aborted attachments can be attached after construction.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.service.communication.IServiceFailureType;

public class AttachmentUploadException extends Exception implements
		IServiceFailureType {

	private static final long serialVersionUID = -1583316979380129990L;

	/**
	 * Stays null until setAbortedAttachments is called.
	 */
	private AttachmentList abortedAttachments;
	private boolean isTemporary;
	
	/**
	 * Both constructors without a flag mark the failure temporary, so wrapped or plain-message
	 * failures count as retryable.
	 */
	public AttachmentUploadException(String message, Exception e) 
	{
		super(message, e);
		isTemporary = true;
	}
	
	public AttachmentUploadException(String message) 
	{
		super(message);
		isTemporary = true;
	}

	/**
	 * Pass false for failures a retry cannot cure, such as a missing file or a zero-length upload.
	 */
	public AttachmentUploadException(String message, boolean isTemporary) 
	{
		super(message);
		this.isTemporary = isTemporary;
	}

	public AttachmentList getAbortedAttachments() 
	{
		return abortedAttachments;
	}

	@Override
	public boolean isTemporaryFailure() 
	{
		return isTemporary;
	}

	public void setAbortedAttachments(AttachmentList abortedAttachments) 
	{
		this.abortedAttachments = abortedAttachments;
	}
	
	
}
