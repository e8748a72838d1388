package de.obvitix.mobile.android.spedionapp.service.communication.attachment;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentWithData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentWithStreamData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;

/**
 * Interface for the external (blob) attachment service.
 * These methods are used to load and save attachments to and from an external store.
 * 
 */
public interface IExternalAttachmentService 
{
	
	/**
	 * Uploads the attachment and returns a {@link UrlBasedAttachment} if the transmission was successful.
	 * The {@link UrlBasedAttachment} contains an URL that points to the new location of the Attachment.
	 * @param attachment the attachment to upload
	 * @param message corresponding message for the attachment (only used for generating a local URL)
	 * @param makeLocalCopy if true, a local copy of the attachment is stored to an app folder
	 * @return the UrlBasedAttachment containing the URL or null if no URL was returned by the upload
	 */
	UrlBasedAttachment upload(IAttachmentWithData attachment, IMessage message, boolean makeLocalCopy) throws AttachmentUploadException;
	
	/**
	 * Retrieves an {@link IAttachmentWithData} for the given {@link UrlBasedAttachment}.
	 * @param attachment the attachment to be retrieved 
	 * @return the downloaded data, if data could be retrieved or null
	 */
	IAttachmentWithData download(UrlBasedAttachment attachment);
	
	/**
	 * Retrieves an {@link IAttachmentWithData} by a given ID.
	 * @param id the id of the attachment to be retrieved
	 * @return the downloaded data, if data could be retrieved or null
	 */
	IAttachmentWithData download(String id);
	
	/**
	 * Uploads the stream based attachment to the external storage service and returns the URL of the uploaded blob.
	 * @param attachment the stream based data to be uploaded
	 * @return the url of the uploaded data or null
	 */
	String uploadAndGetUrl(IAttachmentWithStreamData attachment);
	
	/**
	 * Uploads the byte based attachment to the external storage service and returns the URL of the uploaded blob.
	 * @param attachment the byte based data to be uploaded
	 * @return the url of the uploaded data or null
	 */
	String uploadAndGetUrl(IAttachmentWithData attachment);
}
