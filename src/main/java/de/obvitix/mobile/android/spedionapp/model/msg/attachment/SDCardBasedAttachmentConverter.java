/*
 * Static helpers that relocate an attachment's file before use. They act only on
 * SDCardBasedAttachment instances and return every other attachment unchanged; the same object is
 * returned in either case, with its url possibly rewritten.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;

import java.io.File;
import java.io.FileNotFoundException;

public class SDCardBasedAttachmentConverter {
	public static IAttachment copyToOutgoing(AbstractTextMessage message, IAttachment attach) throws FileNotFoundException {
		if (attach instanceof SDCardBasedAttachment) {

			SDCardBasedAttachment sdcardAtt = (SDCardBasedAttachment) attach;
			File existingAttachFile = sdcardAtt.getFile();

			// A missing file is logged and raised as FileNotFoundException, so nothing is placed
			// in the outgoing folder.
			if (existingAttachFile == null || !existingAttachFile.exists()) {
				AttachmentLogger.writeAttachmentMoveLog("Attachment File missing: "+ sdcardAtt.url);
				throw new FileNotFoundException();
			} else {

				sdcardAtt.copyOrMoveToOutgoingAndChangeUrl(message);
			}
		}
		return attach;
	}

	/* Puts the attachment file into a new hash folder in the temp folder */
	public static IAttachment copyToTemp(IAttachment attach) {
		if (attach instanceof SDCardBasedAttachment) {
			SDCardBasedAttachment sdcardAtt = (SDCardBasedAttachment) attach;
			// With forceCopy false, files already in the temp or outgoing folders are moved and
			// others are copied.
			sdcardAtt.copyToTempHashFolderAndChangeUrl(false);
		}
		return attach;
	}
}
