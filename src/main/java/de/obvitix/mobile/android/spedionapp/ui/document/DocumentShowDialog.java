/*
 * Opens a stored document for whichever activity asked last, choosing the action by download state
 * and then by file type. show checks, in order, for a download error, a finished download, missing
 * SD storage and protection, and otherwise reports a running download. For a finished download it
 * shows the caller's progress dialog and runs FileCopyTask. That task copies the file to a
 * temporary folder off the UI thread and then opens it as a picture, as text, as a navigation
 * route or in the default viewer. A failed copy reports the file as missing, resets the download
 * columns and triggers the communication service.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TriggerCommunicationServiceProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementLogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.text.TextIntent;
import de.obvitix.mobile.android.spedionapp.ui.text.TextViewActivity;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.base.utils.file.FileExtension;
import de.obvitix.mobile.base.utils.file.FileReader;
import de.obvitix.mobile.navigation.base.destination.FileBasedNavigationDestination;

import java.io.File;

/**
 * Opens document files for the current activity, showing a dialog while the
 * file is copied to a temporary location.
 */
public class DocumentShowDialog {

	private Activity activity;

	private static DocumentShowDialog instance;

	/**
	 * When true, the caller is finished after a text or default-viewer launch and on OK of any
	 * error dialog. The picture and route paths ignore it.
	 */
	private boolean closeCallingActivity = false;

	/**
	 * Prefer "getInstance" to share a single instance.
	 */
	public DocumentShowDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Activity.dismissDialog throws IllegalArgumentException for an id that was never shown. That
	 * happens when show skipped showDialog for a finishing activity, so the failure is only
	 * logged.
	 */
	private void dismissFileCopyDialog(int dialogId) {
		try {
			activity.dismissDialog(dialogId);
		} catch (IllegalArgumentException e) {
			LogEx.e("Dialog " + dialogId + " could not be dismissed");
		}

	}

	/**
	 * Creates the shared instance once and rebinds it to the latest caller. Dialogs and finish
	 * calls that run afterwards act on that activity, even for a task started through the shared
	 * instance from an earlier one.
	 */
	public static synchronized DocumentShowDialog getInstance(
			Activity actualActivity) {
		if (instance == null) {
			instance = new DocumentShowDialog(actualActivity);
		}
		if (actualActivity != instance.activity) {
			instance.activity = actualActivity;
		}
		return instance;
	}

	private DialogInterface.OnClickListener getOnOkClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				if (isCloseCallingActivity()) {
					activity.finish();
				}
			}
		};
	}

	public class FileCopyTask extends ThreadPoolAsyncTask<FileCopyTaskDef, Integer, FileCopyTaskDef> {

		@Override
		protected FileCopyTaskDef doInBackground(FileCopyTaskDef... downloadParams) {

			// Only the first parameter is used. tempFile is set only when the copy exists
			// afterwards; any exception is logged, so onPostExecute sees a null tempFile and takes
			// the file-not-found branch.
			FileCopyTaskDef copyDef = downloadParams[0];

			try {
				File data = copyDef.documentFile.getFileInStoage();
				File copy = FileHelper.getFileOnSDinObvitixFolder("Documents/Temp", copyDef.documentFile.getName());

				FileHelper.copy(data, copy);

				if (copy.exists()) {
					copyDef.tempFile = copy;
				}
			} catch (Exception e) {
				LogEx.e(e);
				DocumentManagementLogFileWriter.writeLog(
						"File could not be opened: " + e.getMessage(),
						copyDef.documentFile);
			}
			
			return copyDef;
		}

		
		@Override
		protected void onPostExecute(FileCopyTaskDef fileCopyTaskDef) {

			if (fileCopyTaskDef.tempFile != null) {
				// The FileExtension checks receive the whole lowercased file name, not just its
				// extension.
				String suffix = fileCopyTaskDef.tempFile.getName().toLowerCase();

				// A picture goes to the picture viewer only when a request code is given or the
				// activity is an AbstractDataServiceClient. Otherwise it falls through to the
				// later checks and ends at the default viewer unless one of them matches.
				if (FileExtension.isPicture(suffix) && (fileCopyTaskDef.intentRequestCode != null
						|| activity instanceof AbstractDataServiceClient)) {
					SDCardBasedPictureAttachment attachment = new SDCardBasedPictureAttachment(
							fileCopyTaskDef.tempFile.getAbsolutePath(),
							fileCopyTaskDef.tempFile.getName(), false, false);

					if (fileCopyTaskDef.intentRequestCode != null) {
						attachment.viewWithResult(activity,
								fileCopyTaskDef.intentRequestCode);
					} else {
						attachment.view((AbstractDataServiceClient) activity);
					}

					dismissFileCopyDialog(fileCopyTaskDef.dialogID);
					return;
				}

				// The caller is finished only after the text activity has started. A read failure
				// is only logged, and the dialog is still dismissed.
				if (FileExtension.isText(suffix)) {
					try {
						Intent intent = new TextIntent(
								FileReader
										.getTextFromFile(fileCopyTaskDef.tempFile),
								fileCopyTaskDef.tempFile.getName());
						intent.setClass(activity, TextViewActivity.class);

						activity.startActivity(intent);

						if (DocumentShowDialog.this.isCloseCallingActivity()) {
							activity.finish();
						}
					} catch (Exception e) {
						LogEx.e(e);
					}

					dismissFileCopyDialog(fileCopyTaskDef.dialogID);
					return;
				}

				if (FileExtension.isNavigationPreplannedRoute(suffix)) {
					try {
						final NavigateProcessBundle processBundle = new NavigateProcessBundle();
						final FileBasedNavigationDestination navigationDestination = new FileBasedNavigationDestination();
						navigationDestination.setFilePath(fileCopyTaskDef.tempFile.getAbsolutePath());
						processBundle.putDestination(navigationDestination);
						((AbstractDataServiceClient) instance.activity).process(processBundle.buildBundle());
					} catch (Exception e) {
						LogEx.e(e);
					}

					dismissFileCopyDialog(fileCopyTaskDef.dialogID);
					return;
				}

				Intent intent = AttachmentHelper.buildShowFileInDefaultViewerIntent(activity,
						fileCopyTaskDef.tempFile, Intent.FLAG_ACTIVITY_CLEAR_TOP);

				try {
					// A cancelled task starts nothing and leaves the dialog shown. Otherwise the
					// dialog is dismissed before the viewer starts, using startActivityForResult
					// when a request code is given.
					if (!isCancelled()) {
						dismissFileCopyDialog(fileCopyTaskDef.dialogID);

						if (fileCopyTaskDef.intentRequestCode != null) {
							activity.startActivityForResult(intent,
									fileCopyTaskDef.intentRequestCode);
						} else {
							activity.startActivity(intent);
						}

						if (DocumentShowDialog.this.isCloseCallingActivity()) {
							activity.finish();
						}
					}
				} catch (ActivityNotFoundException e) {
					// No installed app handles the file, so an error dialog is shown instead, and
					// its OK button applies closeCallingActivity.
					TextDialog.show(
							activity,
							activity.getString(R.string.document_open_error_title),
							CompanyBrandingHelper
									.replaceAppName(
											activity,
											R.string.document_open_error_app_not_found),
							activity.getString(R.string.lbl_ok),
							getOnOkClickListener());
				}

			} else {
				dismissFileCopyDialog(fileCopyTaskDef.dialogID);

				TextDialog.show(
						activity,
						activity.getString(R.string.document_open_error_title),
						activity.getString(R.string.document_open_error_file_not_found),
						activity.getString(R.string.lbl_ok),
						getOnOkClickListener());

				makeFileToDownload(fileCopyTaskDef.documentFile);

			}

		}
	}

	/**
	 * Marks the document as not downloaded, with zero bytes and zero progress, at its content URI.
	 * Then, if the activity is an AbstractDataServiceClient, it triggers the communication
	 * service.
	 */
	private void makeFileToDownload(DocumentFile documentFile) {

		ContentValues values = new ContentValues();
		values.put("downlaodFinished", false);
		values.put("downloadedBytes", 0);
		values.put("downloadProgress", 0);
		
		activity.getContentResolver().update(
				documentFile.getContentProviderUri(DocumentContentProvider.CONTENT_URI_BASE),
				values,
				null,
				null);
		
		if(activity instanceof AbstractDataServiceClient) {
			((AbstractDataServiceClient) activity)
					.process(new TriggerCommunicationServiceProcessBundle().buildBundle());
		}
	}

	/**
	 * Carries one request from show to the background copy and back to onPostExecute. tempFile
	 * stays null unless the copy succeeded, and a null intentRequestCode starts the viewer without
	 * a result.
	 */
	private class FileCopyTaskDef {
		public File tempFile;

		public int dialogID;

		public DocumentFile documentFile;

		private final Integer intentRequestCode;

		public FileCopyTaskDef(DocumentFile documentFile, int dialogID,
				Integer intentRequestCode) {
			this.dialogID = dialogID;
			this.documentFile = documentFile;
			this.intentRequestCode = intentRequestCode;
		}

	}

	/**
	 * Returns the task only for a finished download. Every other branch returns null after its
	 * dialog or screen, and any exception is logged and also returns null. Because the error check
	 * comes first, a document flagged with a download error is never opened.
	 */
	public FileCopyTask show(DocumentFile document, int dialogId, Integer intentRequestCode) {
		try {
			// check state before
			if (document.hasDownloadError()) {
				TextDialog
						.show(activity,
								activity.getString(R.string.document_download_error),
								CompanyBrandingHelper
										.replaceAppName(
												activity,
												R.string.document_download_error_desc),
								activity.getString(R.string.lbl_ok),
								getOnOkClickListener());
			} else if (document.isDownloadFinished()) {
				// The progress dialog is skipped for a finishing activity, and
				// dismissFileCopyDialog tolerates its absence later.
				if(!activity.isFinishing())
					activity.showDialog(dialogId);

				FileCopyTask fileCopyTask = new FileCopyTask();

				fileCopyTask.executeOnThreadPool(new FileCopyTaskDef(document, dialogId,
								intentRequestCode));

				return fileCopyTask;

			} else if (!DeviceInfoHelper.hasSDStorage()) {
				TextDialog
						.show(activity,
								activity.getString(R.string.document_download_error),
								activity.getString(R.string.document_management_no_sd_warning),
								activity.getString(R.string.lbl_ok),
								getOnOkClickListener());
			} else if (document.isProtected()) {
				DocumentManagementLogFileWriter.writeLog("Opening protected document: " + document.getName());

				Intent intent = new Intent(activity,
						ProtectedDocumentActivity.class);

				intent.putExtra(
						"EXTRA_DOCUMENT", document);

				activity.startActivity(intent);
			}

			else {
				TextDialog
						.show(activity,
								activity.getString(R.string.document_download_running_title),
								activity.getString(R.string.document_download_running_desc),
								activity.getString(R.string.lbl_ok),
								getOnOkClickListener());
			}

		} catch (Exception e) {
			LogEx.e(e);
		}
		return null;

	}

	public boolean isCloseCallingActivity() {
		return closeCallingActivity;
	}

	public void setCloseCallingActivity(boolean closeCallingActivity) {
		this.closeCallingActivity = closeCallingActivity;
	}
}
