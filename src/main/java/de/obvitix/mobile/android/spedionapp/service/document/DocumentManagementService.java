/*
 * Runs document management as a service worker. The constructor wires up a cleaner, a
 * synchroniser, a downloader and a download controller. The controller triggers work only through
 * the documentDownlaodControls callbacks, which queue sync and download runnables on one
 * background handler thread, so queued jobs run one after another. start initialises that thread
 * before starting the controller, and stop stops the controller before destroying the thread.
 * forceSync and clearAllDocuments run directly on the caller's thread.
 */
package de.obvitix.mobile.android.spedionapp.service.document;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.document.cleanup.DocumentCleaner;
import de.obvitix.mobile.android.spedionapp.service.document.controller.IDocumentDownloadController;
import de.obvitix.mobile.android.spedionapp.service.document.controller.IDocumentDownloadControls;
import de.obvitix.mobile.android.spedionapp.service.document.controller.MobileNetworkAndTimerBasedDocumentDownloadController;
import de.obvitix.mobile.android.spedionapp.service.document.download.DocumentDownloader;
import de.obvitix.mobile.android.spedionapp.service.document.download.IDocumentDownloadListener;
import de.obvitix.mobile.android.spedionapp.service.document.download.IDocumentDownloader;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;
import de.obvitix.mobile.android.spedionapp.service.document.sync.DocumentSynchronisator;
import de.obvitix.mobile.android.spedionapp.service.document.sync.IDocumentSyncListener;
import de.obvitix.mobile.android.spedionapp.service.document.sync.IDocumentSynchronisator;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class DocumentManagementService implements IServiceWorker {

    private final IDocumentDownloadController documentDownloadController;
    private final ContextWrapper context;
    private final IDocumentSynchronisator documentSyncService;
    private final IDocumentDownloader documentDownloader;
    private final SeperateThreadHandler seperateThreadHandler = new SeperateThreadHandler("DocumentManagementService");
    public static final String DOCUMENTS_DIR_ON_SD = "Documents";
    public static final String PROTECTED_DOCUMENTS_DIR_ON_SD = DOCUMENTS_DIR_ON_SD + "/Protected";
    public static final String TEMP_DOCUMENTS_DIR_ON_SD = DOCUMENTS_DIR_ON_SD + "/Temp";
    /**
     * Callbacks handed to the controller. They read documentCleaner and the two runnables, which
     * are declared further down but are already assigned by the time the constructor builds the
     * controller.
     */
    private final IDocumentDownloadControls documentDownlaodControls = new IDocumentDownloadControls() {

        @Override
        public void doCleanup() {
            documentCleaner.doCleanUp();
        }

        @Override
        public void doDownload() {
            if (doDownloadRunnable != null && seperateThreadHandler != null) {
                // Removing any pending copy before posting collapses repeated download requests
                // into one queued run instead of a backlog.
                seperateThreadHandler.getHandler().removeCallbacks(doDownloadRunnable);
                seperateThreadHandler.getHandler().post(doDownloadRunnable);
            }
        }

        @Override
        public void doSync() {
            if (doSyncRunnable != null && seperateThreadHandler != null) {
                // Same collapsing for sync requests, so only one sync waits in the queue at a
                // time.
                seperateThreadHandler.getHandler().removeCallbacks(doSyncRunnable);
                seperateThreadHandler.getHandler().post(doSyncRunnable);
            }
        }

        @Override
        public int getNrOfFilesToDownload() {
            return documentDownloader.getNrOfFilesToDownload();
        }

        @Override
        public void registerDocumentDownloadListener(IDocumentDownloadListener documentDownloadListener) {
            documentDownloader.addListener(documentDownloadListener);
        }

        @Override
        public void registerDocumentSyncListener(IDocumentSyncListener documentSyncListener) {
            documentSyncService.addListener(documentSyncListener);
        }
    };
    private final DocumentCleaner documentCleaner;

    /**
     * The controller is created last because it receives the callbacks that use the cleaner,
     * synchroniser and downloader built before it.
     */
    public DocumentManagementService(ContextWrapper context, IDataProcessingServiceInterface dataProcessingServiceInterface) {
        this.context = context;
        documentCleaner = new DocumentCleaner(context);

        // The read-confirmation reminder preference is read once here for the synchroniser;
        // forceSync reads it again on each call.
        boolean notifyAtStartup = loadNotifyReadConfirmationAtStartupPref(context);
        documentSyncService = new DocumentSynchronisator(context, dataProcessingServiceInterface, notifyAtStartup);

        documentDownloader = new DocumentDownloader(context);

        documentDownloadController = new MobileNetworkAndTimerBasedDocumentDownloadController(context, documentDownlaodControls);
    }

    private boolean loadNotifyReadConfirmationAtStartupPref(ContextWrapper context) {
        return PrefsHelper.loadBooleanPref(context, "DOCUMENT_MANAGEMENT_READ_CONFIRMATION_REMINDER_AFTER_APP_START");
    }

    public void addDocumentSyncListener(IDocumentSyncListener documentSyncListener) {
        documentDownlaodControls.registerDocumentSyncListener(documentSyncListener);
    }

    public void clearAllDocuments() {
        // Deletes all document rows through the provider's base URI before removing the files in
        // the Documents folder on storage.
        context.getContentResolver().delete(DocumentContentProvider.CONTENT_URI_BASE, null, null);

        FileHelper.deleteAllFilesInDirectory(FileHelper.getFileOnSDinObvitixFolder(DocumentManagementService.DOCUMENTS_DIR_ON_SD));

        DocumentManagementLogFileWriter.writeLog("Maintenance Command: clearAllDocuments");
    }

    @Override
    public void dispose() {
        documentDownloadController.dispose();
    }

    /**
     * Runs synchronously on the caller's thread, not through the handler queue. Passing true
     * resets the sync counters before syncing but deletes nothing itself. Any exception is logged
     * and swallowed.
     */
    public void forceSync(boolean clearAllDocuments) {
        DocumentManagementLogFileWriter.writeLog("DocumentManagementService - forceSync started - resetCounters:" + clearAllDocuments);
        try {
            // Can only switch the read-confirmation check on; it never switches it off here.
            if (loadNotifyReadConfirmationAtStartupPref(context)) {
                documentSyncService.setShouldPerformReadConfirmationCheck(true);
            }

            if (clearAllDocuments) {
                documentSyncService.resetSyncCounters();
            }

            DocumentManagementLogFileWriter.writeLog("DocumentManagementService - forceSync - doSync starts now");
            documentSyncService.doSync();
            // Protected document cleanup runs only after the sync has returned.
            documentCleaner.doCleanupOfProtectedDocuments(true);
        } catch (Exception ex) {
            DocumentManagementLogFileWriter.writeLog("DocumentManagementService - forceSync failed :" + ex.getMessage());
            LogEx.e(ex);
        }
    }

    @Override
    public boolean isEnabled() {
        // Reads the preference on every call, so a changed setting is seen the next time it is
        // asked.
        return PrefsHelper.loadBooleanPref(context, "DOCUMENT_MANAGEMENT_ENABLED");
    }

    @Override
    public void start() {
        // The handler thread is initialised even when the controller is disabled, so later
        // callbacks still have a thread to post to.
        seperateThreadHandler.init();

        if (documentDownloadController.isEnabled()) {
            LogEx.w("DocumentManagementService start");
            documentDownloadController.start();
        } else {
            LogEx.w("DocumentManagementService is Enabled");
        }
    }

    @Override
    public void stop() {
        // The controller is stopped first, so it stops queueing work before the thread it posts to
        // is destroyed.
        documentDownloadController.stop();
        seperateThreadHandler.destroy();
    }

    /**
     * Posted by the doSync callback; sharing one handler thread with doDownloadRunnable means a
     * queued sync and download never run at the same time.
     */
    private final Runnable doSyncRunnable = new Runnable() {
        @Override
        public void run() {
            documentSyncService.doSync();
        }
    };
    private final Runnable doDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            documentDownloader.doDownload();
        }
    };

    /**
     * Returns the same controller instance that start and stop drive.
     */
    public IDocumentDownloadController getDocumentDownloadController() {
        return documentDownloadController;
    }
}
