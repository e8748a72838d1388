/*
 * Wraps the Android system download service to start, find, follow and cancel attachment
 * downloads, and adds static helpers for HTTP header checks, provider state and opening files. A
 * download is tied to an attachment by path: the row's local file path (or its description when no
 * local URI exists yet) is compared with the attachment's local path or with a mirrored path under
 * the app's external files directory. Once an id is known, a Runnable on the main-thread Handler
 * polls that row, first after 500 ms and then every 250 ms. It reports to the one registered
 * listener, moves the finished file to the attachment's local path, and stops on success, failure
 * or a vanished row. Subclasses supply the download folder through getPathForDownloads.
 */
package de.obvitix.mobile.android.base.util.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.base.util.info.AppInfoHelper;
import de.obvitix.mobile.android.base.util.log.ILogger;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;
import de.obvitix.mobile.base.utils.log.LogHelper;
import de.obvitix.mobile.base.utils.round.RoundHelper;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * some Helperfunctions for downloadmanager
 * register Listeners for updates
 */
@TargetApi(11)
public abstract class DownloadManagerHelper implements IDownloadManager {

    /**
     * Package of the system download provider, used to check whether it is installed or enabled
     * and to open its settings page.
     */
    private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
    /**
     * Never null after construction, so every log call below can skip a null check.
     */
    private final ILogger logWriter;
    /**
     * When true, requests get a hidden notification and their description is set to the target
     * file's absolute path, which the cursor matching later reads back.
     */
    private final boolean hideDownloadCompletely;
    /**
     * Single listener slot: adding replaces the previous one, and progress polling keeps going
     * only while this is non-null.
     */
    private DownloadListener listener = null;
    /**
     * Bound to the main looper, so polling queries and all listener callbacks from the poller run
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DownloadManagerHelper(ILogger logWriter, boolean hideDownloadCompletely) {
        Log.v("DownloadManager", "ADownload new manager constructed");
        // A null logger is swapped for the no-op MyILogger.
        if (logWriter == null) {
            this.logWriter = new MyILogger();
        } else {
            this.logWriter = logWriter;
        }
        this.hideDownloadCompletely = hideDownloadCompletely;
    }

    public static Intent buildShowFileInDefaultViewerIntent(Context context, String fileProviderAuthority, File fileToOpen, int additionalFlags) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (fileToOpen.exists()) {

            Uri uri = Uri.fromFile(fileToOpen);
            if (FileHelper.isFileProviderAvailable() && fileProviderAuthority != null) {
                Log.v("DownloadManagerHelper", "File URI: " + uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, fileProviderAuthority, fileToOpen);
                Log.v("DownloadManagerHelper", "FileProviderURI: " + uri);
            }
            String[] fileNameArr = fileToOpen.getName().toLowerCase().split("[.]");

            if (fileNameArr != null
                    && fileNameArr.length > 0) {
                if (MimeTypeMap
                        .getSingleton()
                        .hasExtension(
                                fileNameArr[fileNameArr.length - 1])) {
                    String mimeType = MimeTypeMap
                            .getSingleton()
                            .getMimeTypeFromExtension(
                                    fileNameArr[fileNameArr.length - 1]);
                    if (mimeType != null && mimeType.length() > 0) {
                        Log.v("DownloadManagerHelper", "Mine Type: " + mimeType);
                        intent.setDataAndType(
                                uri,
                                MimeTypeMap
                                        .getSingleton()
                                        .getMimeTypeFromExtension(
                                                fileNameArr[fileNameArr.length - 1]));
                    } else {
                        Log.v("DownloadManagerHelper", "Mine Type: unknown 1");
                        intent.setDataAndType(uri, "*/*");
                    }
                } else {
                    Log.v("DownloadManagerHelper", "Mine Type: unknown 2");
                    intent.setDataAndType(uri, "*/*");
                }
            } else {
                Log.v("DownloadManagerHelper", "Mine Type: unknown 3");
                intent.setDataAndType(uri, "*/*");
            }
            // Only positive values are added; the three-argument overload passes 0, which adds
            // nothing.
            if (additionalFlags > 0) {
                intent.addFlags(additionalFlags);
            }
            return intent;
        }

        return null;
    }

    /**
     * Fetches the ETag with a two-byte ranged GET, lowercases it and removes all double quotes
     * before an exact comparison. For example "\"AB12\"" becomes "ab12", so the stored tag must
     * already be lowercase and unquoted to match. A missing header returns false.
     */
    public static boolean checkETag(String amazonUrl, String eTagOnDisk) throws IOException {
        String etagAmazon = getHttpHeaderValueByHttpGet(amazonUrl, "ETag");
        if (etagAmazon == null) {
            return false;
        }
        etagAmazon = etagAmazon.toLowerCase();
        etagAmazon = etagAmazon.replace("\"", "");
        return etagAmazon.equals(eTagOnDisk);
    }

    /**
     * Same ETag normalisation as checkETag, compared with the lowercased result of
     * HashBuilder.getHashMD5 for the local file; a match means the server tag equals that hash
     * string. A missing header returns false.
     */
    public static boolean checkHash(File fileInLocalFolder, String amazonUrl) throws IOException {
        String etagAmazon = getHttpHeaderValueByHttpGet(amazonUrl, "ETag");
        if (etagAmazon == null) {
            return false;
        }
        etagAmazon = etagAmazon.toLowerCase().replace("\"", "");
        String hashOnDisk = HashBuilder.getHashMD5(fileInLocalFolder).toLowerCase();
        return etagAmazon.equals(hashOnDisk);
    }

    /**
     * HEAD request with a 10 s read timeout; only status 200 counts as existing, so 204 or 404
     * both give false. The connection is closed before returning.
     */
    public static boolean checkRemoteFileExists(String fileUrl) throws IOException {
        URL url = new URL(fileUrl);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setReadTimeout(10000);
        http.setRequestMethod("HEAD");
        http.connect();
        int responseCode = http.getResponseCode();
        boolean exists = responseCode == 200;
        http.disconnect();
        return exists;
    }

    /**
     * Logs every row the download service returns, with its local URI and its mapped state,
     * without any status filter.
     */
    private void debugDownloadManager(Context context) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query);
        int filenameColumn = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
        int statusColumn = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                Log.v("DownloadManager", "Download= " + cursor.getString(filenameColumn) + " - " + getStatus(cursor.getInt(statusColumn)));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the provider's app details page so the user can re-enable it; if no activity handles
     * that, the general application list is opened instead.
     */
    public static void enableDownloadManager(Context context) {
        try {
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /**
     * HEAD request that returns the header value on status 200, an empty string for any other
     * status, and null when the header is absent. The Stopwatch is started and stopped, but its
     * time is not read here.
     */
    public static String getHttpHeaderValue(String fileUrl, String field) throws IOException {
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.Start();
        URL url = new URL(fileUrl);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setReadTimeout(10000);
        http.setRequestMethod("HEAD");
        http.connect();
        int responseCode = http.getResponseCode();
        String result = responseCode == 200 ? http.getHeaderField(field) : "";
        http.disconnect();
        stopwatch.Stop();
        return result;
    }

    /**
     * A Range of bytes 0-1 asks for just the first two bytes, so the headers arrive without the
     * full body. Both 206 (range honoured) and 200 (range ignored) are accepted; other statuses
     * give an empty string.
     */
    public static String getHttpHeaderValueByHttpGet(String fileUrl, String field) throws IOException {
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.Start();
        URL url = new URL(fileUrl);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setReadTimeout(10000);
        http.setRequestMethod("GET");
        http.addRequestProperty("Range", "bytes=" + 0 + "-" + 1);
        http.connect();
        int responseCode = http.getResponseCode();
        String result = responseCode == 200 || responseCode == 206 ? http.getHeaderField(field) : "";
        http.disconnect();
        stopwatch.Stop();
        return result;
    }

    /**
     * The greedy pattern removes everything up to the last "/Obvitix/". Example:
     * "/sdcard/Obvitix/docs/a.pdf" gives "docs/a.pdf", and "/x/Obvitix/y/Obvitix/z" gives "z". A
     * path without that segment is returned unchanged.
     */
    private String getPathInsideObvitixFolder(String path) {
        return path.replaceFirst(".*/Obvitix/", "");
    }

    /**
     * Maps the download service's status constants onto HttpDownloadState; any other value becomes
     * UNKNOWN.
     */
    public static HttpDownloadState getStatus(int statusFromCursor) {
        switch (statusFromCursor) {
        case DownloadManager.STATUS_FAILED:
            return HttpDownloadState.FAILED;
        case DownloadManager.STATUS_PAUSED:
            return HttpDownloadState.PAUSE;
        case DownloadManager.STATUS_PENDING:
            return HttpDownloadState.PENDING;
        case DownloadManager.STATUS_RUNNING:
            return HttpDownloadState.RUNNING;
        case DownloadManager.STATUS_SUCCESSFUL:
            return HttpDownloadState.SUCCESSFUL;
        default:
            return HttpDownloadState.UNKNOWN;
        }
    }

    /**
     * Mirrors the part below the Obvitix folder inside the app's external files directory.
     * Example: "/sdcard/Obvitix/docs/a.pdf" becomes "<externalFilesDir>/docs/a.pdf". This is where
     * internal-storage downloads are first written.
     */
    private String getTempFileForInternalDownload(String localPath, Context context) {
        // Example: "/sdcard/Obvitix/docs/a.pdf" yields "docs/a.pdf", which is then resolved
        // against the external files directory.
        String tempDownloadPath = getPathInsideObvitixFolder(localPath);
        File androidSubFolder = context.getExternalFilesDir(null);
        File tempFileForDownloadInternal = new File(androidSubFolder, tempDownloadPath);
        return tempFileForDownloadInternal.getAbsolutePath();
    }

    /**
     * Only checks that the provider package is installed; a disabled provider still counts as
     * available here.
     */
    public static boolean isAndroidDownloadManagerAvailable(Context context) {
        return isAndroidDownloadManagerInstalled(context);
    }

    /**
     * Any state other than the three disabled states, including COMPONENT_ENABLED_STATE_DEFAULT,
     * counts as enabled.
     */
    public static boolean isAndroidDownloadManagerEnabled(Context context) {
        int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
        return !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER);
    }

    /**
     * Any exception raised during the lookup is treated as not installed.
     */
    public static boolean isAndroidDownloadManagerInstalled(Context context) {
        try {
            return AppInfoHelper.isAppInstalled(context, DOWNLOAD_MANAGER_PACKAGE_NAME);

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Matches when the row's path equals localPath itself or its mirrored temp path under the
     * external files directory, where internal-storage downloads are written first. Example:
     * localPath "/sdcard/Obvitix/docs/a.pdf" matches a row at "<externalFilesDir>/docs/a.pdf". A
     * null on either side gives false.
     */
    private boolean isCursorMatchingLocalPath(String localPath, Cursor cursor, Context context) {
        String localFilePath = readLocalFilePathNameFromCursor(cursor);
        boolean isDownloadAlreadyStarted = (localPath != null && localFilePath != null) && (localPath.equals(localFilePath) || localFilePath.equals(getTempFileForInternalDownload(localPath, context)));
        return isDownloadAlreadyStarted;
    }

    private String readLocalFilePathNameFromCursor(Cursor cursor) {
        int localFilePathColumn = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
        int descriptionColumn = cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION);
        String r = cursor.getString(localFilePathColumn);
        if (r != null) {
            r = r.replace("file://", "");
        }
        r = r == null ? cursor.getString(descriptionColumn) : r;
        return r;
    }

    /**
     * Convenience overload that passes no extra intent flags.
     */
    public static void showFileInDefaultViewer(Context context, String fileProviderAuthority, File fileToOpen) {
        showFileInDefaultViewer(context, fileProviderAuthority, fileToOpen, 0);
    }

    /**
     * Each call starts its own polling chain for the given id, so calling it twice for the same
     * download gives two pollers and duplicate callbacks.
     */
    private void startDownloadProgressListener(final IDownloadableAttachment attachment, final String uriToDownload, final DownloadManager downloadManager, final long downloadId, final Context context) {
        Log.v("DownloadManager", "ADownload: startProgressListener");
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The row is queried again on every tick, because a cursor is a snapshot and does
                // not reflect later progress.
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(q);
                cursor.moveToFirst();
                boolean runAgain = true;
                if (!cursor.isAfterLast()) {
                    long bytesdownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long bytestotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    Log.v("DownloadManager", "DownloadManager Bytes = " + bytesdownloaded + "/" + bytestotal + " - " + RoundHelper.getPercentage(bytesdownloaded, bytestotal));
                    // The total size is not positive until the server has reported it, so updates
                    // are only sent once a percentage can be formed.
                    if (bytestotal > 0 && listener != null) {
                        listener.onUrlAttachmentUpdate(attachment, new HttpDownloadInformation(getStatus(status), bytestotal, bytesdownloaded));
                    }
                    String localPath = attachment.getLocalPath();

                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        runAgain = false;
                        Log.v("DownloadManager", "ADownload finished: " + listener);
                        // The local URI is parsed to get a plain filesystem path for comparing
                        // with the attachment's target.
                        String path = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                        // Internal-storage and Downloads-folder downloads land away from the
                        // attachment's local path, so the file is copied there and the source
                        // removed. With a null local path the file stays where it landed.
                        if (localPath != null && !path.equals(localPath)) {
                            logWriter.log("LocalPath does not match -> move file");
                            try {
                                File file = new File(path);
                                File fileNew = new File(localPath);
                                FileHelper.copy(file, fileNew);
                                file.delete();
                                // Deleting the parent folder only succeeds when it is empty, so
                                // folders still holding other downloads stay in place.
                                file.getParentFile().delete();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                logWriter.log("Move of file failed: " + e1.toString());
                            }
                        }
                        if (listener != null) {
                            listener.onUrlAttachmentFinished(attachment);
                        }
                    }
                    // The failed row is removed so later path-based scans do not match it, and the
                    // COLUMN_REASON code is put into the message passed to the listener.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        Integer errorCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        runAgain = false;
                        downloadManager.remove(downloadId);
                        SentryLogcatAdapter.d("DownloadManager", "ADownload failed: " + downloadId);
                        String msg = "Download " + downloadId + " failed: " + "" + " url: " + uriToDownload + " , " + localPath + " errorcode: " + errorCode;
                        logWriter.log(msg);
                        if (listener != null) {
                            listener.onUrlAttachmentFailed(attachment, msg);

                        }
                    }
                } else {
                    // No row means the id is gone, for example after quitDownload or
                    // quitAllRunningDownloads removed it, so the listener gets a failure and
                    // polling stops.
                    if (listener != null) {
                        listener.onUrlAttachmentFailed(attachment, "Download not found in Downloadmanager");
                    }
                    runAgain = false;
                }
                cursor.close();
                Log.v("DownloadManager", "DownloadManager ProgressListener: " + runAgain + ", " + listener);
                // Polling also stops once the listener is cleared; registerForProgressUpdate or
                // getDownloadState can start it again for a still active download.
                if (runAgain && listener != null) {
                    handler.postDelayed(this, 250);
                }
            }

        }, 500);
    }

    @Override
    public void addDownloadListener(DownloadListener listener) {
        Log.v("DownloadManager", "ADownload registered DownloadManager listener: " + listener);
        // Replaces any earlier listener; only one is informed at a time.
        this.listener = listener;
    }

    /**
     * starts download of attachment attachment must provide a getLocalPath method, containing the local path this method extracts the folder part of the path and gives this to download manager checks if file does already exist in download provider checks if a download is already running.
     */
    @Override
    public void downloadAttachment(final Context context, final IDownloadableAttachment attachment, String uriToDownload, Boolean useInternalStorage) {

        try {
            Log.v("DownloadManager", "DownloadManager startDownload-1: " + attachment.getName() + ", " + uriToDownload);
            // A null URL is reported as a failure and the method returns before the download
            // service is queried.
            if (uriToDownload == null) {
                logWriter.log("Download failed. amazonUrl == null: " + attachment.getName());
                listener.onUrlAttachmentFailed(attachment, "URL is null");
                return;
            }
            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query q = new DownloadManager.Query();
            boolean inprogress = false;
            // Only pending, running or paused rows are searched, so a completed or failed entry
            // for the same path does not stop a new request.
            q.setFilterByStatus(DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING);
            Cursor cursor = downloadManager.query(q);
            int idColumn = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
            long downloadId = -1;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Besides the path match, a request not using internal storage also matches a row
                // at the Downloads subfolder of the external files directory under the
                // attachment's name, where such requests are written. Boolean.FALSE.equals treats
                // a null flag as not false.
                inprogress = isCursorMatchingLocalPath(attachment.getLocalPath(), cursor, context)
                        || (Boolean.FALSE.equals(useInternalStorage) && new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), attachment.getName()).getAbsolutePath().equals(readLocalFilePathNameFromCursor(cursor)));
                if (inprogress) {
                    downloadId = cursor.getLong(idColumn);
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
            Log.v("DownloadManager", "isDownloadAlreadyStarted=" + inprogress);
            if (!inprogress) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uriToDownload)).setDescription("Download - " + attachment.getName()).setTitle(attachment.getName());
                request.setVisibleInDownloadsUi(false); // don't show downloads in android system list
                if (hideDownloadCompletely) {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    // Storing the absolute target path as the description lets
                    // readLocalFilePathNameFromCursor match the row while its local URI is still
                    // null.
                    request.setDescription(attachment.getLocalFile(getDownloadPath()).getAbsolutePath());
                } else {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
                }
                if (useInternalStorage) {
                    // The fallback joins the download path and the name without adding a
                    // separator, e.g. "/dl/" + "a.pdf" gives "/dl/a.pdf".
                    String internalFileName = attachment.getLocalPath() != null ? attachment.getLocalPath() : getDownloadPath() + attachment.getName();
                    // Creates the final folder so the copy that follows a successful download has
                    // a target directory.
                    new File(internalFileName).getParentFile().mkdirs();

                    // workaround because target must be a relative path
                    File androidSubFolder = context.getExternalFilesDir(null);
                    // Example: the mirrored path "<ext>/docs/a.pdf" loses the "<ext>" prefix,
                    // giving "/docs/a.pdf", and then the leading slash, giving "docs/a.pdf".
                    String tempDownloadPath = getTempFileForInternalDownload(internalFileName, context).replace(androidSubFolder.getAbsolutePath(), "");
                    if (tempDownloadPath.startsWith("/")) {
                        tempDownloadPath = tempDownloadPath.substring(1);
                    }
                    File tempFileForDownloadInternal = new File(context.getExternalFilesDir(null), tempDownloadPath);
                    // Parent folders of the temporary file are created before enqueueing so the
                    // service can write the file.
                    tempFileForDownloadInternal.getParentFile().mkdirs();
                    request.setDestinationInExternalFilesDir(context, null, tempDownloadPath);
                } else {
                    // Lands in the Downloads subfolder of the external files directory under the
                    // attachment's name, which is the path the scan above matches for such
                    // requests.
                    request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, attachment.getName());
                }
                // The returned id is what the progress poller queries.
                downloadId = downloadManager.enqueue(request);
                logWriter.log("Download " + downloadId + " enqueued: id: " + downloadId + ", url: " + uriToDownload + ", local: " + attachment.getLocalPath());
            } else {
                logWriter.log("Download " + downloadId + "already running: " + uriToDownload);
            }

            // The started callback fires both for a new request and for an already active one
            // found above.
            if (listener != null) {
                Log.v("DownloadManager", "ADownload started: " + downloadId);
                listener.onUrlAttachmentStarted(attachment);
            }
            // Polls either the newly enqueued id or the id of the matching active row.
            startDownloadProgressListener(attachment, uriToDownload, downloadManager, downloadId, context);

        } catch (Exception e) {
            SentryLogcatAdapter.e("DownloadManager", "", e);
            logWriter.log("Error during Download Request: " + e + ": " + e.getMessage());
        }
    }

    @Override
    public boolean fileExistsInDownloadFolder(IDownloadableAttachment attachmentFromSyncelement) {
        // The file is resolved by the attachment itself from the subclass's download folder.
        File outFile = attachmentFromSyncelement.getLocalFile(getDownloadPath());
        return outFile.exists();
    }

    @Override
    public String getDownloadPath() {
        // Delegates to the subclass folder, which is also the fallback target folder in
        // downloadAttachment.
        return getPathForDownloads();
    }

    @Override
    public HttpDownloadState getDownloadState(
            IDownloadableAttachment attachmentFromSyncelement, Context context) {
        // If an active row matches, progress polling is started as a side effect and its state is
        // returned. Otherwise an existing file at the local path or in the download folder gives
        // SUCCESSFUL, and anything else, including a download never started, gives FAILED.
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterByStatus(DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING);
        Cursor cursor = downloadManager.query(q);
        int statusColumn = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int idColumn = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
        int amazonUrlColumn = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                boolean isDownloadAlreadyStarted = isCursorMatchingLocalPath(attachmentFromSyncelement.getLocalPath(), cursor, context);
                if (isDownloadAlreadyStarted) {
                    long id = cursor.getLong(idColumn);
                    String uriToDownload = cursor.getString(amazonUrlColumn);
                    startDownloadProgressListener(attachmentFromSyncelement, uriToDownload, downloadManager, id, context);
                    int status = cursor.getInt(statusColumn);
                    return getStatus(status);
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        if (attachmentFromSyncelement.getLocalPath() != null && new File(attachmentFromSyncelement.getLocalPath()).exists()) {
            int status = DownloadManager.STATUS_SUCCESSFUL;
            return getStatus(status);
        }

        if (fileExistsInDownloadFolder(attachmentFromSyncelement)) {
            int status = DownloadManager.STATUS_SUCCESSFUL;
            return getStatus(status);
        }

        int status = DownloadManager.STATUS_FAILED;
        return getStatus(status);

    }

    public String getInformationStringForId(Context context, Long downloadId) {
        // Builds a one-line summary of a single row for logging, or a fixed text when the id has
        // no row.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(q);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
            String ret = "download " + title + ": id: " + downloadId + ", uri: " + uri + ", status: " + getStatus(status) + ", localfile: " + localUri;
            return ret;
        } else {
            return "no download for id";
        }
    }

    @Override
    public Integer getNrOfRunningDownloads(Context context) {
        // Counts pending, running and paused rows; returns null when the query throws.
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterByStatus(DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING);
            Cursor cursor = downloadManager.query(q);
            int nrOfRunning = cursor.getCount();
            cursor.close();
            return nrOfRunning;
        } catch (Exception e) {
            String msg = "getNrOfRunningDownloads exception : " + e.getMessage() + LogHelper.getStackTrace(e);
            logWriter.log(msg);
        }
        return null;
    }

    public boolean isDownloadCurrentlyRunning(final Context context, IDownloadableAttachment attachmentFromSyncelement, String uriToDownload) {
        // Same path scan as downloadAttachment but without the Downloads-folder check; on a match
        // it also starts progress polling for that row.
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query q = new DownloadManager.Query();
        boolean inprogress = false;
        q.setFilterByStatus(DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING);
        Cursor cursor = downloadManager.query(q);
        int idColumn = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
        long downloadId = -1;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            inprogress = isCursorMatchingLocalPath(attachmentFromSyncelement.getLocalPath(), cursor, context);
            if (inprogress) {
                downloadId = cursor.getLong(idColumn);
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        if (inprogress) {
            startDownloadProgressListener(attachmentFromSyncelement, uriToDownload, downloadManager, downloadId, context);
        }
        return inprogress;
    }

    @Override
    public void quitAllRunningDownloads(Context context) {
        // Removes every pending, running or paused row; pollers on those ids find no row on their
        // next tick and report a failure.
        logWriter.log("AllRunningDownloadsQuit (commando)");
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterByStatus(DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING);
        Cursor cursor = downloadManager.query(q);
        int idColumn = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                downloadManager.remove(cursor.getLong(idColumn));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void quitDownload(Context context, String localPath) {
        // Removes only the first active row matching the path or its mirrored temp path, then logs
        // whether one was found.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterByStatus(DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING);
        Cursor cursor = downloadManager.query(q);
        int idColumn = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
        boolean quitted = false;
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                boolean isDownloadAlreadyStarted = isCursorMatchingLocalPath(localPath, cursor, context);
                if (isDownloadAlreadyStarted) {
                    downloadManager.remove(cursor.getLong(idColumn));
                    quitted = true;
                    break;
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        logWriter.log("quit Download: " + localPath + " : " + quitted);

    }

    @Override
    public boolean registerForProgressUpdate(final Context context,
            IDownloadableAttachment attachmentFromSyncelement, String uriToDownload) {
        // Finding a matching active download both returns true and starts its progress polling.
        return isDownloadCurrentlyRunning(context, attachmentFromSyncelement, uriToDownload);
    }

    public void removeDownloadListener(DownloadListener listener) {
        Log.v("DownloadManager", "ADownload remove DownloadManager listener: " + listener);
        // Clears the single listener slot whatever argument is passed; the argument is only
        // logged.
        this.listener = null;
    }

    /**
     * open external viewer for downloaded files
     */
    public static void showFileInDefaultViewer(Context context, String fileProviderAuthority, File fileToOpen, int additionalFlags) {
        // Nothing happens when the file does not exist. Starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK, which callers can pass in additionalFlags.
        Intent intent = buildShowFileInDefaultViewerIntent(context, fileProviderAuthority, fileToOpen, additionalFlags);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Folder for downloads, used by getDownloadPath, by the fallback target path and by
     * fileExistsInDownloadFolder.
     */
    protected abstract String getPathForDownloads();

    public boolean checkHash(IDownloadableAttachment fileInLocalFolder, String amazonUrl) throws IOException {
        // Resolves the attachment's file in the download folder and delegates to the static hash
        // check.
        return checkHash(fileInLocalFolder.getLocalFile(getDownloadPath()), amazonUrl);
    }

    // Listener to get updates from DownloadManager
    public interface DownloadListener {
        /**
         * Called on a new request and also when an active download for the path was already
         * present.
         */
        void onUrlAttachmentStarted(IDownloadableAttachment attachmentFromSyncelement);

        /**
         * The error text is either a fixed message or one holding the id, URL, local path and
         * reason code.
         */
        void onUrlAttachmentFailed(IDownloadableAttachment attachmentFromSyncelement, String error);

        /**
         * Only sent while the total size is positive.
         */
        void onUrlAttachmentUpdate(IDownloadableAttachment attachmentFromSyncelement, HttpDownloadInformation downloadInfo);

        /**
         * Sent after the file has been moved to the attachment's local path, or after a failed
         * move was logged.
         */
        void onUrlAttachmentFinished(IDownloadableAttachment attachmentFromSyncelement);
    }

    /**
     * No-op logger used when the constructor gets null, so log calls go nowhere.
     */
    private static class MyILogger implements ILogger {
        @Override
        public void log(String logString) {
        }
    }

}
