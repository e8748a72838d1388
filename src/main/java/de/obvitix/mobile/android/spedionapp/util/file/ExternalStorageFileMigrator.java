/*
 * Moves the app's folder from a deprecated external-storage location to the current one and
 * rewrites stored attachment paths to match. migrateExternalFilesToInternal copies the whole
 * deprecated folder, then walks the incoming text, outgoing text and tour storages, replacing the
 * old path prefix in each attachment URL and writing each message back. The message draft is
 * handled through MessageDataSerializer callbacks: load leads to onDraftLoaded, which rewrites the
 * draft's attachments and saves it. needsMigration gates the run on the Android version, the old
 * folder's existence and a preference flag that a completed migration stores.
 */
package de.obvitix.mobile.android.spedionapp.util.file;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.MessageDataSerializer;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.IDataStorage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.MsgNotInDataStorageException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.TourVersionDowngradeException;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ExternalStorageFileMigrator implements MessageDataSerializer.MessageDraftListener {
	/**
	 * Both paths are resolved once when the class loads; attachment paths are rewritten by plain
	 * string replacement of each occurrence of the first with the second.
	 */
	private static final String deprecatedPath = FileHelper.getDeprecatedObvitixFolder().getAbsolutePath();
	private static final String newBasePath = FileHelper.getObvitixFolder().getAbsolutePath();
	/**
	 * The serializer calls back into this instance's draft listener methods.
	 */
	MessageDataSerializer messageDataSerializer = new MessageDataSerializer(this);

	/**
	 * Deletes only subdirectories of the deprecated folder other than Attachments; plain files at
	 * its top level and the Attachments folder itself are kept.
	 */
	private void deleteOldFiles() {
		String[] list = FileHelper.getDeprecatedObvitixFolder().list();
		for (String fileName : list) {
			if(!fileName.equals("Attachments"))
			{
				File file = new File(FileHelper.getDeprecatedObvitixFolder(), fileName);
				if(file.isDirectory()) FileHelper.deleteDir(file);
			}
		}
	}

	/**
	 * The two type checks are independent, so an attachment matching both has both URLs rewritten.
	 * A URL that does not contain the deprecated path is left unchanged.
	 */
	private static void migrateAttachmentUrl(IAttachment attachment) {



		if(attachment instanceof SDCardBasedAttachment) {

			SDCardBasedAttachment atch = (SDCardBasedAttachment) attachment;
			String url =  atch.getUrl();
			url = url.replace(deprecatedPath, newBasePath);

			// Logged before setUrl, so getUrl still returns the old path here.
			LogEx.v("Changed attachment path from " + atch.getUrl() + " to "+url);
			atch.setUrl(url);
		}

		if(attachment instanceof UrlBasedAttachment) {
			UrlBasedAttachment urlA = (UrlBasedAttachment) attachment;
			String url = urlA.getLocalUrl();
			url = url.replace(deprecatedPath, newBasePath);
			LogEx.v("Changed attachment path from " + urlA.getLocalUrl() + " to "+url);
			urlA.setLocalUrl(url);
		}
	}

	private void migrateAttachmentUrls() {
		try {
			if (false) {
				throw (IOException) null;
			}
			migrateAttachmentsInStorage(DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG));
			migrateAttachmentsInStorage(DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG));
			migrateAttachmentsInStorage(DataStorageManager.getInstance().getStorage(DataType.TOUR));
			migrateTextMessageDraft();
		}catch (IOException e) {
			LogEx.e(e);
		}
	}

	private static void migrateAttachmentsInStorage(IDataStorage dataStorage) {

		// Messages without an attachment list are skipped; every other message is written back
		// with update even if none of its URLs changed. Update failures are only logged, so one
		// failing message does not stop the rest.
		for(IMessage msg : dataStorage.getAll()) {
			AttachmentList attachments = msg.getAllAttachments();
			if(attachments == null || attachments.attachments == null) continue;
			for(IAttachment attachment : attachments.attachments) {
				migrateAttachmentUrl(attachment);
			}
			try {
				dataStorage.update(msg, DataSource.DATAPROCESSINGSERVICE);
			} catch (MsgNotInDataStorageException e) {
				LogEx.e(e);
			} catch (TourVersionDowngradeException e) {
				LogEx.e(e);
			}
		}
	}

	private void migrateTextMessageDraft() {
		//Loads messagedraft and tries to migrate attachments
		messageDataSerializer.load();

		//Saving is triggered by @onDraftLoaded
	}

	@Override
	public void onDraftSaved() {
		//not used...
	}

	@Override
	public void onDraftLoaded(MessageDataSerializer.MessageDraftListener.MessageData messageData) {
		// Rewrites the loaded draft's attachment paths in place before saving it back, which
		// completes the draft step started by migrateTextMessageDraft.
		for(IAttachment att : messageData.getAttachments()) {
			migrateAttachmentUrl(att);
		}
		messageDataSerializer.save(messageData);
	}

	/**
	 * True only when isAndroidVersionGreater7_0 holds, the deprecated folder still exists, and the
	 * finished flag has not been stored; a missing flag counts as false.
	 */
	public static boolean needsMigration(){

		return
				DeviceInfoHelper.isAndroidVersionGreater7_0() &&
				FileHelper.getDeprecatedObvitixFolder().exists() &&
				!PrefsHelper.loadBooleanPref(
						ExtendedObvitixApplication.getAppContext()
						, "SCOPED_STORAGE_MIGRATION_FINISHED"
						, false);

	}

	public void migrateExternalFilesToInternal() {
		try {
			LogEx.e( "start Migration of external files");

			File deprecated = FileHelper.getDeprecatedObvitixFolder();
			File newLocation = FileHelper.getObvitixFolder();

			FileHelper.copy(
					deprecated,
					newLocation
			);

			// Attachment URLs are rewritten only after the copy returns, so they point at files
			// already present at the new location.
			migrateAttachmentUrls();

		} catch (IOException e) {
			CrashHandler.getInstance().logException(e);
			LogEx.e(e);
			return;
		}

		// The finished flag is stored only when the copy did not throw, so a failed copy is
		// retried. The old folders are deleted only after the flag is saved.
		try {
			PrefsHelper.savePref(ExtendedObvitixApplication.getAppContext(),
					"SCOPED_STORAGE_MIGRATION_FINISHED",
					"true");

			deleteOldFiles();
		} catch (Exception e) {
			LogEx.e(e);
		}

		LogEx.e( "finished Migration of external files");
	}





}
