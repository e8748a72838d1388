/*
 * Stores downloaded update files under the Updates folder of the path-based attachment storage,
 * and tells attachment cleanup which stored files to keep. The pending updates are read once, in
 * the constructor, so a file counts as needed only if it matched a pending update at that moment.
 */
package de.obvitix.mobile.android.spedionapp.util.update;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.AbstractPathBasedAttachmentStorage;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.cleanup.IAttachmentUsageChecker;

import java.util.List;

/*
defines where download files will be saved and checks for all files if
there are still needed for further usage
 */
public class UpdateDownloadStorage extends AbstractPathBasedAttachmentStorage implements IAttachmentUsageChecker {

    public static final String PATH = "Updates";
    private final List<UpdateDescription> allPendingUpdates;

    /**
     * The list is a snapshot taken here, so this instance does not see updates that become pending
     * later.
     */
    public UpdateDownloadStorage(ContextWrapper context) {
        AppUpdateCheck appUpdateCheck = new AppUpdateCheck(context);
        allPendingUpdates = appUpdateCheck.getAllPendingUpdates();
    }

    @Override
    public boolean isAttachmentNeededForFurtherUsage(String attachment) {
        for (UpdateDescription updateDescription : allPendingUpdates) {
            // The match is on the suffix only: a stored path such as Updates/app.apk is kept when
            // a pending update names app.apk.
            if (attachment.endsWith(updateDescription.getFileName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String getBasePath() {
        return PATH;
    }
}
