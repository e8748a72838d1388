/*
 * Appends attachment move messages to AttachmentMoveLog.txt under a /Logs/ folder path, using
 * LogFileWriter.writeLargeLog.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;

public class AttachmentLogger {

	public static final String ATTACHMENT_MOVE_LOG_FILE = "AttachmentMoveLog.txt";
	public static final String LOG_FOLDER = "/Logs/";
	public static void writeAttachmentMoveLog(String message)
	{
		LogFileWriter.writeLargeLog(message, LOG_FOLDER, ATTACHMENT_MOVE_LOG_FILE);
	}

}
