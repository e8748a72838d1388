/*
 * Decides by attachment ID whether an attachment is still needed and so must not be deleted.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment.cleanup;

public interface IAttachmentUsageChecker {

	boolean isAttachmentNeededForFurtherUsage(String attachmentUuid);

}
