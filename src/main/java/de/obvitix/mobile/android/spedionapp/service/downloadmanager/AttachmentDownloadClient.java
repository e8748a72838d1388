/*
 * Client-side front end for attachment downloads. It wraps each request (start, quit, state query,
 * info query) in a bundle object and hands it to the IBundlePublisher given at construction, as
 * either a process bundle or a get bundle. Replies to a state query come back as an
 * AttachmentDownloadUpdateGetBundle, which handleUpdateGetBundle passes to a
 * DownloadUpdateListener. reloadAttachment chains a quit, a local delete and a delayed restart.
 * downloadStateToString turns a state into a localized label for display.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;

import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.AbstractBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadUpdateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DownloadAttachmentProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.QuitAttachmentDownloadProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;

public class AttachmentDownloadClient implements IAttachmentDownloadInitiator {

    private final IBundlePublisher dataprocessingService;

    public AttachmentDownloadClient(IBundlePublisher dataprocessingService) {
        this.dataprocessingService = dataprocessingService;
    }

    /**
     * Returns null for any state not named in the switch, because the default branch leaves
     * toDisplay at its initial value, so display code must handle null.
     */
    public static String downloadStateToString(HttpDownloadState state, Context context) {
        String toDisplay = null;
        switch (state) {
            case PENDING:
                toDisplay = context.getString(R.string.lbl_download_attachment_pending);
                break;
            case FAILED:
                toDisplay = context.getString(R.string.lbl_download_attachment_failed);
                break;
            case RUNNING:
                toDisplay = context.getString(R.string.lbl_download_attachment_running);
                break;
            case SUCCESSFUL:
                toDisplay = context.getString(R.string.lbl_download_attachment_successful);
                break;
            case PAUSE:
                toDisplay = context.getString(R.string.lbl_download_attachment_paused);
                break;
            default:
                break;
        }
        return toDisplay;
    }

    /**
     * A null listener drops the update without notice. The bundle itself must be non-null, since
     * its getters are called only after the listener check passes.
     */
    public void handleUpdateGetBundle(AttachmentDownloadUpdateGetBundle input, DownloadUpdateListener listener) {
        if (listener != null)
            listener.onUrlAttachmentUpdate(input.getAttachment(), input.getDownloadInfo());
    }

    @Override
    public void initDownload(IDownloadableAttachment attachment, String url) {
        DownloadAttachmentProcessBundle processBundle = new DownloadAttachmentProcessBundle(attachment, url);
        dataprocessingService.sendProcessBundle(processBundle.buildBundle());
    }

    /**
     * Only the attachment's local path goes into the quit request, so the receiving side finds the
     * download by that path.
     */
    public void quitDownload(UrlBasedAttachment attachment) {
        QuitAttachmentDownloadProcessBundle processBundle = new QuitAttachmentDownloadProcessBundle(attachment.getLocalPath());
        dataprocessingService.sendProcessBundle(processBundle.buildBundle());
    }

    /**
     * Steps run in order: quit the running download, delete the local file, then 1000 ms later ask
     * the attachment to start again with this client as initiator. The no-argument Handler binds
     * to the calling thread's Looper, so this must be called on a thread that has one.
     */
    public void reloadAttachment(final UrlBasedAttachment attToReload, final ContextWrapper context, final DownloadUpdateListener listener) {
        quitDownload(attToReload);
        attToReload.delete(context);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                attToReload.initDownload(context, AttachmentDownloadClient.this, listener);
            }
        }, 1000);
    }

    /**
     * Fire-and-forget: nothing is returned here, and any answer arrives through the publisher's
     * get-bundle path.
     */
    public void requestDownloadInfo() {
        AbstractBundle bundle = new AttachmentDownloadInfoGetBundle();
        dataprocessingService.sendGetBundle(bundle.buildBundle());
    }

    /**
     * Sends the same bundle type that handleUpdateGetBundle later receives with its download
     * information filled in.
     */
    public void requestDownloadState(IDownloadableAttachment attachment) {
        AttachmentDownloadUpdateGetBundle urlUpdate = new AttachmentDownloadUpdateGetBundle(attachment);
        dataprocessingService.sendGetBundle(urlUpdate.buildBundle());
    }

    /**
     * Callback that receives an attachment together with its current HttpDownloadInformation; the
     * service worker reports every state change through it.
     */
    public interface DownloadUpdateListener {
        public void onUrlAttachmentUpdate(IDownloadableAttachment attachment, HttpDownloadInformation info);
    }
}
