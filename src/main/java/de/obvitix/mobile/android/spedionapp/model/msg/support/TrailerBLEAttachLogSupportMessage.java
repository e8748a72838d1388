/*
 * Builds a support message with FORM code 2003 that attaches the given log text as a text file
 * named TrailerBLEAttachLog.txt under Attachments/Temp.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.support;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedTextAttachment;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;

import java.io.File;

import org.simpleframework.xml.Root;

@Root(name = "SupportMessage", strict = false)
public class TrailerBLEAttachLogSupportMessage extends SupportMessage {

	private static final long serialVersionUID = -4357768409533325088L;

	private static final String fileName = "TrailerBLEAttachLog.txt";

	public TrailerBLEAttachLogSupportMessage(String logMessage) {
		// No context is passed in, so the application context is fetched statically for the base
		// constructor's app-version lookup.
		super(ExtendedObvitixApplication.getAppContext());

		form = 2003;

		File tempFile2 = FileHelper.getFileOnSDinObvitixFolder("Attachments/Temp", fileName);

		SDCardBasedTextAttachment fileAttachment = new SDCardBasedTextAttachment(tempFile2.getAbsolutePath(), fileName, logMessage, false, true);
		addAttachmentToList(fileAttachment);

	}

}
