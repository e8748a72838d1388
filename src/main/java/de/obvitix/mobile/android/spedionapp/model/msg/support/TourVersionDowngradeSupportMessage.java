/*
 * Builds a support message with FORM code 2004 whose attachment is a text file in the
 * Attachments/Temp folder that holds the given log text.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.support;

import android.content.Context;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedTextAttachment;

import java.io.File;

import org.simpleframework.xml.Root;

@Root(name = "SupportMessage", strict = false)
public class TourVersionDowngradeSupportMessage extends SupportMessage {

	private static final long serialVersionUID 	= 4311114150534918710L;
	private static final String fileName		= "TourVersionDowngradeLog.txt";

	public TourVersionDowngradeSupportMessage(Context context, String logMessage) {
		super(context);

		form = 2004;

		// The file name is fixed, so every instance points at the same path in that folder.
		File tempFile2 = FileHelper.getFileOnSDinObvitixFolder("Attachments/Temp", fileName);

		SDCardBasedTextAttachment fileAttachment = new SDCardBasedTextAttachment(tempFile2.getAbsolutePath(), fileName, logMessage, false, true);
		this.addAttachmentToList(fileAttachment);
	}

}
