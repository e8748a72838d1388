/*
 * Downloads a firmware file from a given URL on a dedicated background thread and reports the
 * outcome to one listener. The constructor creates and starts the thread handler. downloadFirmware
 * reports the start on the caller's thread, then posts the work with a 100 ms delay. The work runs
 * an update check bound to the context, forwards its progress events, points it at the given URL
 * and resolves the local file from the returned description. Every callback except the start one
 * runs on the background thread.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.firmwareDownload;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateProgress;
import de.obvitix.mobile.android.spedionapp.util.update.IAppUpdateProgressListener;

import java.io.File;

public class FirmwareDownloadManager {

    private final SeperateThreadHandler seperateThreadHandler;
    private final IFirmwareDownloadListener listener;
    private final ContextWrapper context;

    public FirmwareDownloadManager(IFirmwareDownloadListener listener, ContextWrapper context) {
        this.listener = listener;
        this.context = context;
        this.seperateThreadHandler = new SeperateThreadHandler("FirmwareUpdateThread");
        // init is called once here, so the handler exists before any downloadFirmware call posts
        // to it.
        this.seperateThreadHandler.init();
    }

    public void downloadFirmware(final String url) {
        // Runs synchronously before the work is queued, so the start callback always comes before
        // any progress, finish or failure callback.
        listener.onFirmwareDownloadStarted();
        seperateThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUpdateCheck updateCheck = new AppUpdateCheck(context);
                updateCheck.registerAppUpdateProgressListener(new IAppUpdateProgressListener() {
                    @Override
                    public void onAppUpdateProgressChange(AppUpdateProgress appUpdateProgress) {
                        listener.onFirmwareDownloadProgress(appUpdateProgress);
                    }
                });

                // Set after the progress listener is registered and before start, so start
                // downloads from the given URL.
                updateCheck.setOverridenUpdateURl(url);

                try {
                    UpdateDescription descriptor = updateCheck.start();
                    File updateFile = updateCheck.getUpdateFile(descriptor);

                    listener.onFirmwareDownloadFinished(updateFile, descriptor);
                } catch (AppUpdateException e) {
                    LogEx.e("UpdateDownload Exception", e);
                    listener.onFirmwareDownloadFailed(e);
                }
            }
        }, 100);
    }
}
