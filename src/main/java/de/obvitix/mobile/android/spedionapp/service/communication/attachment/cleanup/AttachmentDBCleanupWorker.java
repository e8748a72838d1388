/*
 * Periodically removes stored attachments and downloaded files that no message, tour or draft
 * still references and that are older than a configured age. A main-thread Handler runs
 * startDeletionRunnable every delayMillis, and each run reposts itself. Each run starts a
 * background thread (doDeletion) that collects the still-needed attachments and passes a usage
 * checker built from them to cleanStorage for each storage. The same run then deletes files in the
 * download folder that are not on the whitelist. A delay of zero from the preferences disables all
 * scheduling.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment.cleanup;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.MessageDataSerializer;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SQLLiteDBBufferdAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TempAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.AttachmentDatabase;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.AttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.IncomingAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.OutgoingAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.SentAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.list.MessageList;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEntryRecursiveAttachmentWalker;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.SDCardDownloadManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.update.UpdateDownloadStorage;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AttachmentDBCleanupWorker implements IServiceWorker {

	/**
	 * Folder and file name that writeLog passes to LogFileWriter, so every deletion is recorded in
	 * one log file.
	 */
	public static final String LOG_FOLDER = "/Logs/";
	public static final String LOG_FILE_NAME = "AttachmentDBCleanupLog.txt";

	/**
	 * Cleared only by the constructor when the configured delay is 0; start and the runnable then
	 * schedule nothing.
	 */
	private boolean enabled = true;

	private IDataProcessingServiceInterface dataProcessingService;

	/**
	 * All three values come from string preferences through Long.valueOf, so a preference that is
	 * not a number makes the constructor throw NumberFormatException.
	 */
	private final long delayMillis;
	private final long thresholdAgeForAttachmentsToDelete;
	private final long thresholdAgeForUpdatesToDelete;

	/**
	 * Runs on the handler's thread: doDeletion returns at once because its work runs on a new
	 * thread, the run reschedules itself, and only then does the download-folder cleanup run here
	 * synchronously.
	 */
	private Runnable startDeletionRunnable = new Runnable() {
		@Override
		public void run() {
			doDeletion(context);

			if (enabled) {
				handler.postDelayed(this, delayMillis);
				cleanUpOldDownloadedUrlAttachmentFiles();
			}
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this worker, so
	 * runs posted through it execute on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any delivered message schedules one more delayed run without removing runs that are
			// already pending.
			if (enabled) {
				handler.postDelayed(startDeletionRunnable, delayMillis);
			}
			super.handleMessage(msg);
		}

	};
	private ContextWrapper context;

	public AttachmentDBCleanupWorker(IDataProcessingServiceInterface dataProcessingService, ContextWrapper context) {
		this.dataProcessingService = dataProcessingService;
		this.context = context;
		this.delayMillis = Long.valueOf(PrefsHelper.loadPref(context, "ATTACHMENT_DB_CLEANUP_DELAY"));
		this.thresholdAgeForAttachmentsToDelete = Long.valueOf(PrefsHelper.loadPref(context,
				"ATTACHMENT_DB_CLEANUP_MINIMAL_AGE_TO_DELETE_IN_MILLIS"));
		this.thresholdAgeForUpdatesToDelete = Long.valueOf(PrefsHelper.loadPref(context,
				"UPDATE_APK_CLEANUP_MINIMAL_AGE_TO_DELETE_IN_MILLIS"));

		if (delayMillis == 0) {
			enabled = false;
		}
	}

	/**
	 * Deletes each ID for which the checker reports no further use and whose last change is older
	 * than the threshold. Matching IDs are collected first and deleted in a second loop, so the
	 * storage is not changed while its ID list is still being read. Any exception ends this
	 * storage's pass, is logged and reported, and is not rethrown, so the caller continues with
	 * the next storage.
	 */
	private void cleanStorage(IAttachmentStorage storage, IAttachmentUsageChecker usageChecker,
			long thresholdAgeForAttachmentsToDelete) {
		try {
			long minimalAge = thresholdAgeForAttachmentsToDelete;
			LogEx.v("minimalAge: " + minimalAge);

			List<String> allAttachmentKeys = storage.getAllAttachmentIDs();

			List<String> attachmentsToDelete = new ArrayList<String>(1);

			for (String uuid : allAttachmentKeys) {
				if (!usageChecker.isAttachmentNeededForFurtherUsage(uuid) && isAttachmentOldEnoughToDelete(uuid, storage, minimalAge)) {
					attachmentsToDelete.add(uuid);
				}
			}

			LogEx.d("delete " + attachmentsToDelete.size() + " attachments from Storage");

			for (String uuid : attachmentsToDelete) {
				// The file is looked up only to log its path; the path stays empty when the
				// storage returns no file.
				File f = storage.getFile(uuid);
				String filePath = "";
				if (f != null) {
					filePath = f.getAbsolutePath();
				}
				writeLog("delete Attachment with uuid " + uuid + ", " + filePath);
				LogEx.d("delete Attachment with uuid " + uuid + " from Storage");
				storage.delete(uuid);
			}

			// Runs after the deletions so that folders emptied by them are removed in the same
			// pass.
			storage.clearEmptyDirectories();

		}
		catch (Exception e) {
			LogEx.e(e);
			CrashHandler.getInstance().logException(e);
		}
	}

	@Deprecated
	private void cleanUpOldDownloadedUrlAttachmentFiles() {
		try {

			final List<String> whiteList = createAttachmentFileWhiteList();

			LogEx.v("AttachmentCleanupWorker: whiteList: " + whiteList);

			File downloadFolder = new File(SDCardDownloadManagerHelper.getDownloadDirectory());
			if (downloadFolder.exists() && downloadFolder.isDirectory()) {
				File[] allFiles = downloadFolder.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return !whiteList.contains(dir + File.separator + filename.replace(".part", ""));
					}
				});
				if (allFiles != null) {
					for (File deleteableFile : allFiles) {
						// Subfolders pass the filter too but are skipped here; only plain files
						// are deleted.
						if (!deleteableFile.isDirectory()) {
							LogEx.v("AttachmentCleanupWorker: delete attachment download " + deleteableFile.getName());
							writeLog("AttachmentCleanupWorker: delete attachment download " + deleteableFile.getName());
							deleteableFile.delete();
						}
					}
				}
			}

		}
		catch (IOException e) {
			LogEx.e(e);
		}
	}

	private void deleteOldFilesInTempFolder() {
		AttachmentTempCleaner ac = new AttachmentTempCleaner(context);
		ac.doCleanUp();
	}

	/**
	 * Each call starts a new thread and returns without waiting for it, and nothing in this class
	 * limits or joins these threads.
	 */
	private void doDeletion(final ContextWrapper context) {
		Runnable removeUnusedFilesRunnable = new Runnable() {

			@Override
			public void run() {
				final List<IAttachment> attachmentsNeededForFutureUse = getAllAttachmentsNeededForFutureUse();

				IAttachmentUsageChecker usageChecker = new IAttachmentUsageChecker() {
					@Override
					public boolean isAttachmentNeededForFurtherUsage(String attachmentUuid) {

						// A null list means the referenced attachments could not be collected, so
						// every ID counts as needed and the storages checked with this checker
						// delete nothing in this run.
						return attachmentsNeededForFutureUse == null
								|| isAttachmentContainedInList(attachmentUuid, attachmentsNeededForFutureUse);
					}
				};
				// The update storage is its own usage checker and uses the update age threshold,
				// so its cleanup does not depend on the collected attachment list.
				deleteOldFilesInTempFolder();
				UpdateDownloadStorage updateStorage = new UpdateDownloadStorage(context);
				cleanStorage(updateStorage, updateStorage, thresholdAgeForUpdatesToDelete);

				SentAttachmentFileStorage sentAttachmentFileStorage = new SentAttachmentFileStorage();
				cleanStorage(sentAttachmentFileStorage, usageChecker, thresholdAgeForAttachmentsToDelete);

				// only delete if outgoing queue is empty
				int outgoingQueueSize = dataProcessingService.getMainProcessingLogic().getOutgoingQueueSize();
				// When the queue is not empty, all five storages below are skipped in this run and
				// are checked again on the next scheduled run.
				if (outgoingQueueSize == 0) {
					AttachmentDatabase attachmentDatabase = new AttachmentDatabase(context);
					cleanStorage(attachmentDatabase, usageChecker, thresholdAgeForAttachmentsToDelete);
					AttachmentFileStorage attachmentFileStorage = new AttachmentFileStorage(context);
					cleanStorage(attachmentFileStorage, usageChecker, thresholdAgeForAttachmentsToDelete);

					OutgoingAttachmentFileStorage outgoingAttachmentFileStorage = new OutgoingAttachmentFileStorage();
					cleanStorage(outgoingAttachmentFileStorage, usageChecker,
							thresholdAgeForAttachmentsToDelete);

					IncomingAttachmentFileStorage incomingAttachmentFileStorage = new IncomingAttachmentFileStorage();
					cleanStorage(incomingAttachmentFileStorage, usageChecker,
							thresholdAgeForAttachmentsToDelete);

					TempAttachmentFileStorage tempAttachmentFileStorage = new TempAttachmentFileStorage();
					cleanStorage(tempAttachmentFileStorage, usageChecker, thresholdAgeForAttachmentsToDelete);
				}
				else {
					writeLog("Did not clean attachments, outgoing queue not empty");
				}

			}
		};
		Thread t = new Thread(removeUnusedFilesRunnable);
		t.start();
	}

	/**
	 * Collects attachments referenced by incoming and outgoing messages, tour workflow actions and
	 * drafts. If an IOException occurs, null is returned.
	 */
	private List<IAttachment> getAllAttachmentsNeededForFutureUse() {

		// A single attachment is added both from a message's attachment list and from its
		// getAttachment value, so both ways of attaching a file are kept.
		List<IAttachment> allAttachments = new ArrayList<IAttachment>(32);

		try {
			Collection<IMessage> incomingMsgs = dataProcessingService.getIncomingMessages();
			Collection<IMessage> sentMsgs = dataProcessingService.getOutgoingMessages();

			if (incomingMsgs == null) {
				incomingMsgs = new MessageList();
			}
			incomingMsgs.addAll(sentMsgs);

			for (IMessage m : incomingMsgs) {
				if (m instanceof AbstractMessage) {
					AbstractMessage absMsg = (AbstractMessage) m;
					if (absMsg.getAttachments() != null && absMsg.getAttachments().attachments != null) {
						allAttachments.addAll(absMsg.getAttachments().attachments);
					}

					if (absMsg.getAttachment() != null) {
						allAttachments.add(absMsg.getAttachment());
					}
				}
			}

			// A null tour result turns the whole result into null, which the usage checker treats
			// as keeping everything.
			Collection<? extends IAttachment> tourAttachments = getTourAttachments();
			if (tourAttachments == null) {
				return null;
			}
			allAttachments.addAll(tourAttachments);

			List<IAttachment> draftsAttachments = MessageDataSerializer.getAttachmentsInSameThread(context);
			allAttachments.addAll(draftsAttachments);

			LogEx.v("AttachmentsNeeded: " + allAttachments.toString());
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return allAttachments;
	}

	/**
	 * Collects the workflow action attachments of every place in every stored TourMessage; other
	 * message types in the tour storage are ignored. An IOException from the storage returns null
	 * instead of a partial list.
	 */
	private Collection<? extends IAttachment> getTourAttachments() {
		List<IAttachment> tourAttachments = new ArrayList<IAttachment>(16);

		try {
			Collection<IMessage> tourMsgs = DataStorageManager.getInstance().getStorage(DataType.TOUR).getAll();
			if (tourMsgs != null && tourMsgs.size() > 0) {
				for (IMessage tourMsg : tourMsgs) {
					if (tourMsg instanceof TourMessage) {
						TourMessage tourMessage = (TourMessage) tourMsg;
						List<Place> placeList = tourMessage.placeList;
						if (placeList != null) {
							for (Place place : placeList) {
								List<IAttachment> workflowAttachments = place.getWorkflowActionAttachments();
								tourAttachments.addAll(workflowAttachments);
							}
						}
					}

				}
			}

			LogEx.v("TourAttachments: " + tourAttachments.toString());
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return tourAttachments;
	}

	/**
	 * The ID is compared with a different field for each type: the uuid for database-buffered
	 * attachments, the local path for URL-based ones and the URL for SD-card ones. Other
	 * attachment types never match, and a null ID returns false, so an ID without a match counts
	 * as unused.
	 */
	private boolean isAttachmentContainedInList(String attachmentUuid, List<IAttachment> attachments) {

		boolean result = false;

		if (attachmentUuid != null) {

			for (IAttachment attachment : attachments) {
				if (attachment instanceof SQLLiteDBBufferdAttachment) {
					SQLLiteDBBufferdAttachment dbAttachment = (SQLLiteDBBufferdAttachment) attachment;
					if (attachmentUuid.equals(dbAttachment.uuid)) {
						result = true;
						break;
					}
				}
				else if (attachment instanceof UrlBasedAttachment) {
					UrlBasedAttachment urlBasedAttachment = (UrlBasedAttachment) attachment;
					if (attachmentUuid.equals(urlBasedAttachment.getLocalPath())) {
						result = true;
						break;
					}
				}
				else if (attachment instanceof SDCardBasedAttachment) {
					SDCardBasedAttachment sdBased = (SDCardBasedAttachment) attachment;
					if (attachmentUuid.equals(sdBased.getUrl())) {
						result = true;
						break;
					}
				}
			}

		}

		return result;
	}

	/**
	 * Keeps the attachment (returns false) when the storage is null or has no timestamp for the
	 * ID. The age must be strictly greater than minimalAge: with a threshold of 1000, a file
	 * changed 1000 ms ago is kept and one changed 1001 ms ago is deleted.
	 */
	private boolean isAttachmentOldEnoughToDelete(String attachmentUuid, IAttachmentStorage storage, long minimalAge) {
		boolean result = false;

		if (storage != null) {

			Long lastModify = storage.getLastModifyTimestamp(attachmentUuid);
			if (lastModify != null) {
				long timestampNow = System.currentTimeMillis();
				long age = timestampNow - lastModify;
				result = (age > minimalAge);
				LogEx.v("attachment " + attachmentUuid + " isOldEnoughToDelete? " + result);

			}
		}
		return result;
	}


	public static void writeLog(String line) {
		LogFileWriter.write(line, LOG_FOLDER, LOG_FILE_NAME);
	}

	/**
	 * Returns the local paths of all downloadable attachments in stored incoming and outgoing text
	 * messages and in tours. Tour attachments are gathered by walking each tour recursively. The
	 * list returned for incoming messages gets the other two lists appended to it. Attachments
	 * that are not IDownloadableAttachment add no path, so their download files are not protected
	 * by this list.
	 */
	public List<String> createAttachmentFileWhiteList() throws IOException {
		List<IMessage> messages = DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).getAll();

		messages.addAll(DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).getAll());
		messages.addAll(DataStorageManager.getInstance().getStorage(DataType.TOUR).getAll());

		List<IAttachment> allAttachments = new ArrayList<IAttachment>(8);

		for (IMessage msg : messages) {
			if (msg instanceof AbstractTextMessage) {
				AbstractTextMessage absMsg = (AbstractTextMessage) msg;
				AttachmentList attachments = absMsg.getAttachments();
				if (attachments != null && attachments.size() > 0) {
					allAttachments.addAll(attachments.attachments);
				}
			}
			else if (msg instanceof TourMessage) {
				TourMessage tourMsg = (TourMessage) msg;
				TourEntryRecursiveAttachmentWalker tourAttWalker = new TourEntryRecursiveAttachmentWalker();
				List<IAttachment> attachmentsRecursive = tourAttWalker.getIncomingAttachmentsRecursive(tourMsg);
				allAttachments.addAll(attachmentsRecursive);
			}
		}

		List<String> localPaths = new ArrayList<String>(allAttachments.size());
		for (IAttachment a : allAttachments) {
			if (a instanceof IDownloadableAttachment) {
				IDownloadableAttachment downloadableAttachment = (IDownloadableAttachment) a;
				String localPath = downloadableAttachment.getLocalPath();
				localPaths.add(localPath);
			}
		}

		return localPaths;
	}


	/**
	 * Removing pending runs first means repeated start calls leave at most one run scheduled from
	 * here; when disabled, start only clears.
	 */
	@Override
	public void start() {
		handler.removeCallbacks(startDeletionRunnable);
		if (enabled) {
			handler.postDelayed(startDeletionRunnable, delayMillis);
		}
	}

	/**
	 * Cancels only runs that have not started yet; a deletion thread that is already running
	 * finishes its pass.
	 */
	@Override
	public void stop() {
		handler.removeCallbacks(startDeletionRunnable);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Holds nothing to release; only stop cancels the scheduled runs.
	 */
	@Override
	public void dispose() {
	}
}
