/*
 * DownloadManagerHelper subclass that downloads into a Download folder inside the app's Obvitix
 * folder and reports the Android download manager's installed and enabled status for the info
 * screen. The one-argument constructor passes true as the second base-class argument.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager;

import android.content.Context;

import de.obvitix.mobile.android.base.util.download.DownloadManagerHelper;
import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.base.util.log.ILogger;

public class SDCardDownloadManagerHelper extends DownloadManagerHelper {

    public static final String DOWNLOAD_FOLDER = "Download";

    public SDCardDownloadManagerHelper(ILogger logger) {
        super(logger, true);
    }

    public SDCardDownloadManagerHelper(ILogger logger, Boolean saveTo) {
        super(logger, saveTo);
    }

    public static String getDownloadDirectory() {
        // The trailing slash lets callers append a file name directly; getPathForDownloads returns
        // this value.
        return FileHelper.getDirInObvitixFolder(DOWNLOAD_FOLDER).getAbsolutePath() + "/";
    }

    @Override
    public String getInfosForAppInfos(Context context) {
        // Builds three lines, e.g. "AndroidDownloadManagerToExternalFolder\n Installed: true\n
        // Enabled: false", which end up as the used-download-manager entry in DownloadManagerInfo.
        String infos = "";
        infos += "AndroidDownloadManagerToExternalFolder";
        infos += "\n Installed: " + DownloadManagerHelper.isAndroidDownloadManagerInstalled(context);
        infos += "\n Enabled: " + DownloadManagerHelper.isAndroidDownloadManagerEnabled(context);
        return infos;
    }

    @Override
    public String getPathForDownloads() {
        return getDownloadDirectory();
    }
}
