/*
 * Service-side counterpart that runs the downloads through an ObvitixDownloadManager. start()
 * creates the manager and then starts downloads for every stored incoming text message and tour
 * that carries downloadable attachments. Requests that arrive as bundles are turned into calls on
 * the manager. Callbacks from the manager arrive through the DownloadListener methods, and each
 * one is turned into an HttpDownloadInformation and passed to the single DownloadUpdateListener
 * given at construction.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.download.DownloadManagerHelper;
import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.base.util.download.SimpleDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadUpdateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DownloadAttachmentProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IMessageWithDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;
import java.util.List;

/**
 * Service-side worker that owns the ObvitixDownloadManager and forwards its callbacks to the
 * listener. The manager exists only after start(). Before that, every method using it except
 * gatherDownloadInfos throws a NullPointerException.
 */
public class AttachmentDownloadServiceWorker implements IServiceWorker, IAttachmentDownloadInitiator, DownloadManagerHelper.DownloadListener {
	/**
	 * Sink for every status report. All callback methods forward here without a null check, so it
	 * must be non-null.
	 */
	private final AttachmentDownloadClient.DownloadUpdateListener listener;
	/**
	 * Stored context used for the manager calls; gatherDownloadInfos and quitDownload take their
	 * own context argument instead.
	 */
	private final Context context;
	/**
	 * Replaced by a fresh manager each time start() runs.
	 */
	private ObvitixDownloadManager downloadManager;

	public AttachmentDownloadServiceWorker(AttachmentDownloadClient.DownloadUpdateListener l,
			ContextWrapper context) {
		this.listener = l;
		this.context = context;
	}

	/**
	 * Delegates to the manager, which clears the download folder and the incoming and sent
	 * attachment directories.
	 */
	public void deleteAllDownloadedFiles() {
		downloadManager.deleteAllDownloadedFiles();
	}

	/**
	 * Releases nothing; the manager and its registered listeners stay as they are.
	 */
	@Override
	public void dispose() {

	}

	/**
	 * Returns null instead of throwing when start() has not run yet, so callers must check the
	 * result.
	 */
	public DownloadManagerInfo gatherDownloadInfos(Context context) {
		if(downloadManager != null) {
			return downloadManager.gatherDownloadInfos(context);
		}
		return null;

	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Fills the bundle in place rather than returning a value. Only the state is known here, so
	 * the other two HttpDownloadInformation arguments are null.
	 */
	public void getStatus(AttachmentDownloadUpdateGetBundle getBundle) {
		IDownloadableAttachment attachment = getBundle.getAttachment();
		HttpDownloadState state = downloadManager.getDownloadState(
				attachment, context);
		HttpDownloadInformation downloadInfo = new HttpDownloadInformation(
				state, null, null);			
		getBundle.setDownloadInfo(downloadInfo);
	}

	/**
	 * PENDING reaches the listener before the manager is asked to download. The worker is
	 * registered as the manager's listener on every call. A file that is already downloaded is
	 * reported as finished at once.
	 */
	@Override
	public void initDownload(IDownloadableAttachment attachment, String url) {		
		onUrlAttachmentStarted(attachment);		
		downloadManager.addDownloadListener(this);
		if (!downloadManager.initDownload(context, attachment, url, true)) {
			onUrlAttachmentFinished(attachment);
		}
	}

	/**
	 * Merges incoming text messages and tours into one list; addAll mutates the list returned by
	 * the first getAll. Each message that implements IMessageWithDownloadableAttachment starts its
	 * own downloads with this worker as initiator, so those calls come back into initDownload. An
	 * IOException from either read or from inside the loop skips the remaining messages and is
	 * only logged.
	 */
	public void initDownloadsForAllMessages() {
		try {
			// incomings
			List<IMessage> allMessages = DataStorageManager.getInstance()
					.getStorage(DataType.INCOMINGTEXTMSG).getAll();

			allMessages.addAll(DataStorageManager.getInstance()
					.getStorage(DataType.TOUR).getAll());

			LogEx.v("initAttachmentDownloads for " + allMessages.size()
					+ " messages");
			
			for (IMessage msg : allMessages) {
				if (msg instanceof IMessageWithDownloadableAttachment) { 
					IMessageWithDownloadableAttachment msgWithDownload = (IMessageWithDownloadableAttachment)msg;				
					msgWithDownload.initAttachmentDownloads(DataProcessingService.getDataprocessingContextWrapper(), this, true);
				}
			}				
		} catch (IOException e) {
			LogEx.e(e);
		}
	}

	/**
	 * The error text is discarded; the listener sees only the FAILED state.
	 */
	@Override
	public void onUrlAttachmentFailed(IDownloadableAttachment attachment,
			String error) {
		HttpDownloadInformation info = new HttpDownloadInformation(
				HttpDownloadState.FAILED, null, null);
		listener.onUrlAttachmentUpdate(attachment, info);
	}

	@Override
	public void onUrlAttachmentFinished(IDownloadableAttachment attachment) {		
		HttpDownloadInformation info = new HttpDownloadInformation(
				HttpDownloadState.SUCCESSFUL, null, null);
		listener.onUrlAttachmentUpdate(attachment, info);
	}

	@Override
	public void onUrlAttachmentStarted(IDownloadableAttachment attachment) {		
		HttpDownloadInformation info = new HttpDownloadInformation(
				HttpDownloadState.PENDING, null, null);

		listener.onUrlAttachmentUpdate(attachment, info);
	}

	@Override
	public void onUrlAttachmentUpdate(IDownloadableAttachment attachment,
			HttpDownloadInformation info) {
		// Passes the manager's progress information through unchanged.
		listener.onUrlAttachmentUpdate(attachment, info);
	}

	public void quitAllRunningDownloads() {
		downloadManager.quitAllRunningDownloads(context);
	}

	/**
	 * Uses the given context, not the stored field.
	 */
	public void quitDownload(Context context, String localPath) {
		downloadManager.quitDownload(context, localPath);
	}

	@Override
	public void start() {
		// The manager must exist before initDownloadsForAllMessages runs, because that pass leads
		// into initDownload, which uses it.
		downloadManager = new ObvitixDownloadManager(context);
		initDownloadsForAllMessages();
	}

	@Override
	public void stop() {
		// Only logs; running downloads continue and the manager is kept.
		LogEx.v("DownloadWorker stop");
	}

	/**
	 * Builds a SimpleDownloadableAttachment from the bundle's name and local path, then takes the
	 * same path as a direct initDownload call.
	 */
	public void initDownload(DownloadAttachmentProcessBundle input) {	
		initDownload(new SimpleDownloadableAttachment(input.getAttachmentName(), input.getAttachmentLocalPath()), input.getUrl());
		
	}
}
