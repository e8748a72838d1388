/*
 * Fetches a file from a URL named by the truck box over Bluetooth, then feeds it back to the box
 * in blocks. Incoming data is posted to a worker thread, parsed into a message class picked by its
 * data type, and dispatched to one of the visit methods. A request message starts an HTTP download
 * or reuses a file already on disk, and the download listener callbacks answer with size and MD5
 * hash. Block requests are served from that file, and a completed message clears the firmware
 * folder. The open session lives in a download context that is cached in a field and persisted in
 * preferences, and every later message must carry that session number.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import android.content.ContextWrapper;
import android.webkit.URLUtil;

import de.obvitix.mobile.android.base.util.download.DownloadManagerHelper;
import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.base.util.download.SimpleDownloadableAttachment;
import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.ObvitixDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxGsonBuilder;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload.AbstractTruckBoxFileDownloadIncomingMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload.AbstractTruckBoxFileDownloadMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload.ITruckBoxFileDownloadMessageVistor;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload.TruckBoxFileDownloadBlockRequestMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload.TruckBoxFileDownloadBlockResponseMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload.TruckBoxFileDownloadCompletedMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload.TruckBoxFileDownloadContext;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload.TruckBoxFileDownloadErrorMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload.TruckBoxFileDownloadReadyMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload.TruckBoxFileDownloadRequestMessage;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;
import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

public class TruckBoxFileDownloader implements DownloadManagerHelper.DownloadListener, ITruckBoxFileDownloadMessageVistor, TruckBoxBluetoothDataRouter.ITruckBoxBluetoothFileDownloadDataRouterListener {

    public static final String TRUCK_BOX_FIRMWARE_PATH = "TruckBox/Firmware/";
    public static final String TRUCK_BOX_FILE_DOWNLOADER_LOG_TXT = "TruckBoxFileDownloaderLog.txt";
    /**
     * Maps a data type to the message class Gson parses it into; processFileDownloadData silently
     * ignores any type missing from this map.
     */
    public static HashMap<String, Class<? extends AbstractTruckBoxFileDownloadIncomingMessage>> truckBoxDataTypeToClassMapping = new HashMap<>();
    /**
     * 1000 ms * 60 * 60 * 24 * 4 = 345,600,000 ms, so firmware files older than four days are
     * deleted when a new download starts.
     */
    private static final long MAX_FIRMWARE_AGE_IN_MILLISECONDS = 1000 * 60 * 60 * 24 * 4l;


    //create a static mapping, so the receiving code knows what to do
    static {
        truckBoxDataTypeToClassMapping.put(TruckBoxDataType.FILE_DOWNLOAD_REQUEST, TruckBoxFileDownloadRequestMessage.class);
        truckBoxDataTypeToClassMapping.put(TruckBoxDataType.FILE_DOWNLOAD_BLOCK_REQUEST, TruckBoxFileDownloadBlockRequestMessage.class);
        truckBoxDataTypeToClassMapping.put(TruckBoxDataType.FILE_DOWNLOAD_COMPLETED, TruckBoxFileDownloadCompletedMessage.class);

    }

    /**
     * The same instance parses incoming JSON, serializes outgoing messages and formats log lines.
     */
    private final Gson gson = TruckBoxGsonBuilder.create();


    private ContextWrapper contextWrapper;


    private ITruckboxDataSender truckboxDataSender;
    private SeperateThreadHandler seperateThreadHandler;
    private ObvitixDownloadManager downloadManager;


    /**
     * Last progress value that was logged. Null means nothing has been logged for the current
     * download yet, so the first update is always written.
     */
    private Integer lastDownloadProgressInPercent = null;

    /**
     * Cached session state, written by saveNewDownloadContext and read lazily through
     * getDownloadContext.
     */
    private TruckBoxFileDownloadContext downloadContextAccessOnlyViaGetter;

    /**
     * Loads the context from preferences under the same key saveNewDownloadContext writes, so an
     * open session can be found again after a new instance is created. A load failure is logged
     * and yields null, so every caller null-checks the result.
     */
    private TruckBoxFileDownloadContext getDownloadContext()
    {
        if(downloadContextAccessOnlyViaGetter == null)
        {
            try {
                downloadContextAccessOnlyViaGetter = PrefsHelper.loadXmlPref(contextWrapper, "TRUCKBOX_FILE_DOWNLOAD_CONTEXT", TruckBoxFileDownloadContext.class);
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }
        }
        return downloadContextAccessOnlyViaGetter;
    }



    /**
     * True only when a session is open and the message carries that same session number.
     */
    private boolean isRequestForCurrentContext(AbstractTruckBoxFileDownloadMessage message) {
        return (isDownloadSessionOpen() && message != null && getDownloadContext().truckBoxFileDownloadRequestMessage.session == message.session);
    }

    /**
     * A session counts as open only when a request is stored and its session is above zero, which
     * matches startDownload refusing session 0.
     */
    private boolean isDownloadSessionOpen() {
        return(getDownloadContext() != null && getDownloadContext().truckBoxFileDownloadRequestMessage != null && getDownloadContext().truckBoxFileDownloadRequestMessage.session > 0);
    }

    /**
     * Download callbacks are matched by local path. The path contains the session prefix, so a
     * finished download from an older session does not match the current context.
     */
    private boolean isDownloadInfoForCurrentContext(IDownloadableAttachment attachment)
    {
        return (getDownloadContext() != null && getDownloadContext().truckBoxFileDownloadRequestMessage != null && getDownloadContext().fileDownload != null&& attachment != null &&  getDownloadContext().fileDownload.getLocalPath().equals(attachment.getLocalPath()));
    }


    /**
     * The download manager reports back to this object as its listener. The worker handler is
     * created here but is only initialised by start().
     */
    public TruckBoxFileDownloader(ContextWrapper contextWrapper,  ITruckboxDataSender truckboxDataSender) {
        this.contextWrapper = contextWrapper;
        this.truckboxDataSender = truckboxDataSender;
        downloadManager = new ObvitixDownloadManager(contextWrapper);
        downloadManager.addDownloadListener(this);
        seperateThreadHandler = new SeperateThreadHandler("TruckBoxFileDownloader");

    }

    /**
     * Runs on the router's thread and only posts the work, so parsing, file reads and MD5 hashing
     * happen on the worker thread.
     */
    @Override
    public void onFileDownloadData(final String truckBoxDataType, final String fileData) {

        try {
            if(seperateThreadHandler != null && seperateThreadHandler.getHandler() != null) {

                seperateThreadHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        processFileDownloadData(fileData, truckBoxDataType);
                    }
                });
            }
            else
            {
                LogEx.e("Failed to parse file download data. Handler is null.");
            }
        } catch (Exception e) {

            LogEx.e("Failed to parse file download data" + fileData, e);
        }
    }

    /**
     * Null data or an unmapped type is dropped without a reply. A parsed message calls back into
     * the visit overload for its concrete class, and any parse error is caught so the worker keeps
     * running.
     */
    private void processFileDownloadData(final String fileData, String truckBoxDataType) {

        try {
            if(fileData != null && truckBoxDataTypeToClassMapping.containsKey(truckBoxDataType)) {

                AbstractTruckBoxFileDownloadIncomingMessage parsedMessage = (AbstractTruckBoxFileDownloadIncomingMessage) gson.fromJson(fileData, truckBoxDataTypeToClassMapping.get(truckBoxDataType));
                if(parsedMessage != null) {

                    parsedMessage.visit(this);
                }
                else
                {
                    LogEx.e("Failed to parse file download data" + fileData);

                }
            }
        } catch (Exception e) {

            LogEx.e("Failed to parse file download data" + fileData, e);
        }
    }



    private void startDownload(TruckBoxFileDownloadRequestMessage message)
    {
        try {
            // Session 0 is rejected because isDownloadSessionOpen treats it as no session, so
            // later block requests could never match it.
            if(message.session == 0) {

                writeLog("Invalid session " + message.session);
                sendToTruckBox(new TruckBoxFileDownloadErrorMessage(message.session,  "Invalid session " + message.session));
                return;
            }
            // Prefixes the guessed name with the session. For example, session 42 and a guessed
            // name of fw.bin give 42_fw.bin, which ties the file on disk to its session.
            String filename = message.session + "_" +  URLUtil.guessFileName(message.url, null, null);
            writeLog("Start download of :" + gson.toJson(message));


            //delete the old files
            FileHelper.deleteFilesOlderThan(FileHelper.getDirInObvitixFolder(TRUCK_BOX_FIRMWARE_PATH), MAX_FIRMWARE_AGE_IN_MILLISECONDS);
            // Keeps only files of this session in the folder, so a file kept from an earlier run
            // with the same session can be reused below.
            FileHelper.deleteFilesThatDoNotStartWithPrefix(FileHelper.getDirInObvitixFolder(TRUCK_BOX_FIRMWARE_PATH), message.session + "_");

            File fileOnDisk = FileHelper.getFileInObvitixFolder(TRUCK_BOX_FIRMWARE_PATH, filename);

            SimpleDownloadableAttachment downloadFile = new SimpleDownloadableAttachment(filename, fileOnDisk.getAbsolutePath());
            // The context is stored before the download begins, so the listener callbacks and
            // later block requests find the new session. It replaces any previous session.
            saveNewDownloadContext(new TruckBoxFileDownloadContext(message, downloadFile));

            //reuse a file of the same session that was downloaded before
            if(fileOnDisk.exists() &&  fileOnDisk.length() > 0)
            {
                writeLog("File already downloaded. Reuse it. " + fileOnDisk.getAbsolutePath() + " - " +fileOnDisk.length() );

                // An existing non-empty file is treated as complete, and the ready message is sent
                // without downloading.
                onDownloadDone();
            }
            else {
                // Resets progress logging so the first update of this download is logged.
                lastDownloadProgressInPercent = null;
                downloadManager.initDownload(contextWrapper, downloadFile, message.url, true);
                writeLog("Started download to :" + fileOnDisk.getAbsolutePath());
            }

        } catch (Exception e) {

            // Any failure during setup is reported to the box under the requested session.
            writeLog("Failed to start download", e);
            sendToTruckBox(new TruckBoxFileDownloadErrorMessage(message.session,  "Failed to start download: " + e.getMessage()));
        }
    }

    /**
     * Updates the cache first, so the new session takes effect even if persisting fails. In that
     * case it is lost once a new instance reloads from preferences.
     */
    private void saveNewDownloadContext(TruckBoxFileDownloadContext context) {
        downloadContextAccessOnlyViaGetter = context;
        //store in prefs

        try {
            PrefsHelper.saveString(contextWrapper, "TRUCKBOX_FILE_DOWNLOAD_CONTEXT", SimpleXMLSerializer.serializeToString(context));
        } catch (Exception e) {
            LogEx.e(e);
        }
    }


    @Override
    public void onUrlAttachmentFailed(IDownloadableAttachment attachment, String errorMessage) {

        writeLog("Failed download to :" + attachment.getLocalPath());
        // Failures of downloads not belonging to the current context are only logged.
        if(isDownloadInfoForCurrentContext(attachment)) {
            sendToTruckBox(new TruckBoxFileDownloadErrorMessage(getDownloadContext().truckBoxFileDownloadRequestMessage.session,  errorMessage));
        }
    }

    @Override
    public void onUrlAttachmentFinished(IDownloadableAttachment attachment) {
        writeLog("Finished download to :" + attachment.getLocalPath());
        if(isDownloadInfoForCurrentContext(attachment)) {
            onDownloadDone();
        }
    }

    /**
     * Sends the session, the byte size and the MD5 of the file on disk. This lets the box size its
     * block requests and check the reassembled file.
     */
    private void onDownloadDone() {
        TruckBoxFileDownloadReadyMessage message = new TruckBoxFileDownloadReadyMessage();
        message.session = getDownloadContext().truckBoxFileDownloadRequestMessage.session;
        message.size = getDownloadContext().getFile().length();
        message.hash = HashBuilder.getHashMD5(getDownloadContext().getFile());
        sendToTruckBox(message);
    }



    @Override
    public void onUrlAttachmentStarted(IDownloadableAttachment attachment) {
        writeLog("Started download to :" + attachment.getLocalPath());
    }

    @Override
    public void onUrlAttachmentUpdate(IDownloadableAttachment attachment, HttpDownloadInformation downloadInformation) {
        // Only this method uses or updates lastDownloadProgressInPercent, for log throttling.
        int progressInPercent = downloadInformation.getDownloadProgressInPercent();

        //only log every 2 percent or when the progress went back
        if(lastDownloadProgressInPercent == null ||  lastDownloadProgressInPercent > progressInPercent || ((lastDownloadProgressInPercent + 2) <= progressInPercent )) {
            writeLog("Download update :" + attachment.getLocalPath() + " | " + downloadInformation.getStatus() + " | " + downloadInformation.getDownloadedBytes() + " | " + downloadInformation.getTotalBytes() + " | " + progressInPercent + " % done ");
            lastDownloadProgressInPercent = progressInPercent;
        }
    }

    /**
     * Must run before incoming data can be processed, because onFileDownloadData posts to the
     * handler this initialises.
     */
    public void start()
    {
        writeLog("start");
        seperateThreadHandler.init();
    }

    /**
     * Tears down the worker handler, after which onFileDownloadData can no longer hand work to it.
     */
    public void stop()
    {
        writeLog("stop");
        seperateThreadHandler.destroy();
    }



    @Override
    public void visit(TruckBoxFileDownloadRequestMessage message) {
        startDownload(message);
    }

    private void sendToTruckBox(AbstractTruckBoxFileDownloadMessage message)
    {
        // The payload is serialized and sent before it is nulled below, so the box receives the
        // full block. The message object is changed afterwards and must not be reused.
        String data = message.toJson(gson);
        truckboxDataSender.sendDataToBox(data);
        if(message instanceof TruckBoxFileDownloadBlockResponseMessage)
        {
            ((TruckBoxFileDownloadBlockResponseMessage)message).data = null;
            writeLog("Send to truckbox (data is removed from logging!!!): " + message.toJson(gson));
        }
        else {

            writeLog("Send to truckbox: " + data);
        }
    }

    @Override
    public void visit(TruckBoxFileDownloadBlockRequestMessage message) {
        writeLog("Received TruckBoxFileDownloadBlockRequestMessage: " + gson.toJson(message));
        if(isRequestForCurrentContext(message))
        {
            File sourceFile =  getDownloadContext().getFile();
            try {
                long fileSize = getDownloadContext().getFile().length();

                // Block offsets are derived from the block size of the stored request. For
                // example, blockId 3 with blockSize 512 starts at byte 1536.
                long offset = message.blockId * getDownloadContext().truckBoxFileDownloadRequestMessage.blockSize;
                if (offset > fileSize) {

                    sendToTruckBox(new TruckBoxFileDownloadErrorMessage(message.session, "Offset of " + offset + " byte (=blockId * blockSize) is larger then file size ( " + fileSize + " byte)."));
                    return;
                }

                // Reads up to blockSize bytes from the offset. data.length, not blockSize, is used
                // for progress, so a shorter last block is counted by its real size.
                byte[] data = FileHelper.getBytesFromFile(sourceFile, offset, getDownloadContext().truckBoxFileDownloadRequestMessage.blockSize);
                TruckBoxFileDownloadBlockResponseMessage responseMessage = new TruckBoxFileDownloadBlockResponseMessage();
                responseMessage.session = message.session;
                responseMessage.blockId = message.blockId;
                responseMessage.data = data;
                sendToTruckBox(responseMessage);
                // For example, offset 1536 plus 512 bytes of a 4096-byte file gives 50 %.
                double donePercent = ((double)offset + (double)data.length) / (double)fileSize * 100.0d;

                writeLog("Send TruckBoxFileDownloadBlockResponseMessage with " + data.length + " bytes - " + offset + " of " + fileSize + " -> " + RoundHelper.round(donePercent, 2) + " %");

            } catch (Exception e) {

                writeLog("Failed to read the data ", e);
                sendToTruckBox(new TruckBoxFileDownloadErrorMessage(message.session, "Error at reading file: " + e.getMessage()));

            }
        }
        else
        {
            // A block request with no matching session gets an error reply instead of data.
            handleDownloadSessionError(message);
        }
    }

    @Override
    public void visit(TruckBoxFileDownloadCompletedMessage message) {
        writeLog("Received TruckBoxFileDownloadCompletedMessage: " + gson.toJson(message));

        // Only a completion for the open session clears files. Any other completion gets an error
        // reply instead.
        if(isRequestForCurrentContext(message))
        {
            writeLog("File transfer completed");


            //clean up the firmware
            FileHelper.clearDir(FileHelper.getDirInObvitixFolder(TRUCK_BOX_FIRMWARE_PATH));
        }
        else
        {
            handleDownloadSessionError(message);
        }
    }

    /**
     * Tells the box whether another session is open or none is open at all, always replying under
     * the session number the box sent.
     */
    private void handleDownloadSessionError(AbstractTruckBoxFileDownloadMessage message) {
        if(isDownloadSessionOpen() ) {

            sendToTruckBox(new TruckBoxFileDownloadErrorMessage(message.session, "Session mismatch: Request:" + message.session + " - Currently open session: " + getDownloadContext().truckBoxFileDownloadRequestMessage.session));
        }
        else
        {
            sendToTruckBox(new TruckBoxFileDownloadErrorMessage(message.session, "No download session open"));
        }

    }


    /**
     * Every message goes both to the app log and to a dedicated downloader log file.
     */
    public void writeLog(String message)
    {
        LogEx.v(message);
        LogFileWriter.writeLargeLog(message, TRUCK_BOX_FILE_DOWNLOADER_LOG_TXT);
    }

    /**
     * The file log keeps only the exception message, and the full exception goes to the app error
     * log.
     */
    public void writeLog(String message, Exception ex)
    {
        LogEx.e(message, ex);
        LogFileWriter.writeLargeLog(message + ":" + ex.getMessage(),  TRUCK_BOX_FILE_DOWNLOADER_LOG_TXT);
    }
}
