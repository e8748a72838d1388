/*
 * Callback contract for a firmware download: started comes first, then any number of progress
 * updates, then either finished with the downloaded file and its description, or failed with the
 * update exception.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.firmwareDownload;

import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateProgress;

import java.io.File;

public interface IFirmwareDownloadListener {
    void onFirmwareDownloadStarted();

    void onFirmwareDownloadProgress(AppUpdateProgress progress);

    void onFirmwareDownloadFinished(File firmwareUpdateFile, UpdateDescription descriptor);

    void onFirmwareDownloadFailed(AppUpdateException e);
}
