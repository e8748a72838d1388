/*
 * Builds support-info actions that carry a file attachment and sends them through the main
 * processing logic. sendFileAsSupportInfoMessage asks an IFileLoader for the file. If the file is
 * missing, it combines the file's log parts into a temp file. It then either attaches the file or
 * records FileReadError and FileName values, and sends the action in every case. The static
 * helpers write combined log output to a file or to a string.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.helpers;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.base.util.log.LogFileReader;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.FileAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IFileLoader;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SupportInfoMessageHelper {

	protected final IMainProcessingLogic mainProcessingLogic;

	public SupportInfoMessageHelper(IMainProcessingLogic mainProcessingLogic) {
		this.mainProcessingLogic = mainProcessingLogic;
	}

	/**
	 * Writes the combined log for location in directory into file through a Sentry-instrumented
	 * stream; returns LogFileReader's result, or false when anything throws.
	 */
	public static boolean loadCombinedLogFile(File file, File directory,
			String location) {
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			return LogFileReader.loadCombinedLogFile(
					SentryFileOutputStream.Factory.create(fileOutputStream, file), directory, location);
		} catch (Exception e) {
			LogEx.e(e);
			return false;
		}
	}
	
	/**
	 * The path is resolved inside the Obvitix folder and split into parent directory and file name
	 * for LogFileReader; any exception is logged and yields an empty string.
	 */
	public static String loadCombinedLogFileAsString(String pathToLastLogFile) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			File file = FileHelper.getFileInObvitixFolder(pathToLastLogFile);
			LogFileReader.loadCombinedLogFile(out, file.getParentFile(), file.getName());
			// Bytes are decoded with the platform default charset.
			return out.toString(); 
			
		} catch (Exception e) {
			LogEx.e(e);
			return "";
		}
	}

	/**
	 * Each call builds a fresh Action from the SupportInfoWithAttachment static definition.
	 */
	public Action createSupportInfoWithAttachmentAction() {

		ActionDefinitionBuilder builder = ActionDefinitionBuilder
				.getInstance(DataProcessingService
						.getDataprocessingContextWrapper());

		return builder
				.getStaticActionDefinition(StaticActionDefinitionTypes.SupportInfoWithAttachment)
				.getAction(DataProcessingService
						.getDataprocessingContextWrapper());
	}

	public void sendFileAsSupportInfoMessage(IFileLoader fileLoader,
			String localizedFilePathInfo) {

		File file = null;
		// Becomes true only when the temp-folder combine succeeded; it decides whether the file is
		// deleted after attaching.
		boolean alsoTryFileInTempfolder = false;

		Action action = createSupportInfoWithAttachmentAction();
		try {
			file = fileLoader.loadFile();

		} catch (Exception ex) {
			LogEx.e("File Request Ex", ex);
			action.additionalValues.put("FileReadError",
					ex.getLocalizedMessage());
			action.additionalValues.put("FileName", localizedFilePathInfo);
			file = null;
			alsoTryFileInTempfolder = false;
		}

		if (file != null && !file.exists()) {
			// The file itself is missing: combine its log parts into a temp file
			File tempFile = FileHelper.getFileInTempFolder(file.getName());
			alsoTryFileInTempfolder = loadCombinedLogFile(tempFile,
					file.getParentFile(), file.getName());
			// file now points at the temp file even when combining failed; the existence and
			// length check below decides what happens next.
			file = tempFile;
		}

		// Only an existing file of at least one byte is attached.
		if (file != null && file.exists() && file.length() >= 1) {
			try {
				action.setAttachment(new FileAttachment(file,
						mainProcessingLogic.getDataProcessingService()
								.getContext()));

				// Only the temp copy is removed; a file returned directly by the loader is left in
				// place.
				if (alsoTryFileInTempfolder)
					file.delete();

			} catch (Exception ex) {
				action.additionalValues.put("FileReadError",
						ex.getLocalizedMessage());
				action.additionalValues
						.put("FileName", localizedFilePathInfo);
			}

		} else {
			action.additionalValues.put("FileReadError",
					"File doesn't exist.");
			action.additionalValues.put("FileName", localizedFilePathInfo);

			// A zero-length file is deleted here, whether it came from the loader or is a temp
			// file that the FileOutputStream created before a failed combine.
			if (file != null && file.exists() && file.length() < 1) {
				file.delete();
			}
		}

		// Sent in every case, so the receiver gets either the attachment or the error values.
		mainProcessingLogic.send(action);

	}

}
