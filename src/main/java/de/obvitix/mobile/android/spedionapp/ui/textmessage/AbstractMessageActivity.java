/*
 * Base for message screens that show a message's attachments and status history and keep
 * attachment downloads current. Subclasses fill attachments and messageHistoryEntries, then call
 * updateAttachmentView and updateHistoryView. updateMessage runs whenever the data service
 * delivers a message by id. Download progress arrives as bundles, goes to the download client
 * created in onStart, and comes back through onUrlAttachmentUpdate, which updates both the view
 * controller and the matching list entry.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadUpdateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ByIdGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.MessageHistoryEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.text.TextMessageType;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.AttachmentDownloadClient;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentListActivity;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentViewController;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.util.ArrayList;

public abstract class AbstractMessageActivity extends AbstractDataServiceClient
        implements AttachmentDownloadClient.DownloadUpdateListener, ObvitixTextDialogFragment.DialogFragmentListener {

    /**
     * Created anew by each updateAttachmentView; onUrlAttachmentUpdate and onDialogPositiveClick
     * use it directly, so a view update must have run before those callbacks arrive.
     */
    protected AttachmentViewController attachmentViewController;

    // Attachement-Download
    protected AttachmentDownloadClient downloadManager;

    /**
     * null means not read yet; isExtendedTextMessageEnabled fills it on first use and reuses it
     * for the life of the activity.
     */
    private Boolean EXTENDED_MESSAGING_ENABLED = null;

    protected ArrayList<IAttachment> attachments = new ArrayList<>(10);

    protected ArrayList<MessageHistoryEntry> messageHistoryEntries = new ArrayList<>(3);

    /**
     * Linear search that compares only downloadable attachments by local path and returns the
     * first match, or null. localPath must not be null, since equals is called on it.
     */
    private IDownloadableAttachment getAttachment(String localPath) {
        for (IAttachment att : AbstractMessageActivity.this.attachments) {
            if (att instanceof IDownloadableAttachment && localPath.equals(((IDownloadableAttachment) att).getLocalPath()))
                return ((IDownloadableAttachment) att);

        }
        return null;
    }

    /**
     * Liefert die Anhanggroesse als lesbaren Text
     *
     * @return lesbare Anhanggroesse
     */
    private String getAttachmentsSizeInKB() {
        // Turns the whole list into one readable size string; the caller uses it only when there
        // is a single attachment.
        return AttachmentHelper.getReadableFileSize(this.attachments, this);
    }

    /**
     * Adds up getSize over all attachments in an int, then divides by 1024 twice with integer
     * division, so it rounds down. A total of 3,000,000 gives 2929, then 2, and any total under
     * 1,048,576 gives 0. A sum past Integer.MAX_VALUE wraps around.
     */
    public int calculateAttachmentsSizeInMB(ContextWrapper context, ArrayList<IAttachment> attachments) {
        int size = 0;

        for (IAttachment att : attachments) {
            size = size + att.getSize(context);
        }

        return size / 1024 / 1024;
    }

    @Override
    public final IGetBundleVisitor getGetBundleVisitor() {
        // Any bundle type not overridden here falls to the default handling in
        // AbstractGetBundleVistor.
        return new AbstractGetBundleVistor() {

            @Override
            public void visit(AttachmentDownloadUpdateGetBundle getBundle) {
                LogEx.v("AttachmentDownloadUpdateGetBundle received");
                // The client reports the result back through this activity's
                // onUrlAttachmentUpdate, since the activity is passed as the listener.
                downloadManager.handleUpdateGetBundle(getBundle, AbstractMessageActivity.this);
                super.visit(getBundle);
            }

            @Override
            public void visit(ByIdGetBundle getBundle) {
                try {
                    // A failure is only logged, and the screen keeps the message it already shows.
                    updateMessage(getBundle.getMsg());
                } catch (IOException | ClassNotFoundException e) {

                    LogEx.e(e);
                }
            }

        };
    }

    protected abstract Integer getContextMenuForAttachmentItem();

    protected boolean isExtendedTextMessageEnabled() {
        if (EXTENDED_MESSAGING_ENABLED == null) {
            EXTENDED_MESSAGING_ENABLED = AbstractTextMessage.isExtendedTextMessageEnabled(this);
        }

        return EXTENDED_MESSAGING_ENABLED;
    }

    public void onAttachmentViewClick(View v) {
        if (this.attachments != null) {

            // Exactly one attachment opens directly. Any other size, zero included, opens the list
            // screen with the subclass's context menu and a result code.
            if (this.attachments.size() == 1) {

                LogEx.v("attachment view");
                this.attachments.get(0).view(this);
            } else {

                startActivityForResult(AttachmentListActivity.createIntent(this.attachments, this,
                                getString(R.string.lbl_attachment_list_txtmsg_title),
                                getContextMenuForAttachmentItem(), false, false),
                        AttachmentListActivity.ATTACHMENT_VIEW_RESULT);
            }
        }
    }

    @Override
    public void onDialogNegativeClick(androidx.fragment.app.DialogFragment dialog) {

    }

    @Override
    public void onDialogPositiveClick(androidx.fragment.app.DialogFragment dialog) {
        // Only the dialog with this tag triggers an action; a positive click on any other dialog
        // does nothing.
        if ("fragment_att_not_available".equals(dialog.getTag())) {
            this.attachmentViewController.handleAttachmentNotAvailableDialogClick(this, dialog, this.downloadManager);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new client is made on each start, so downloadManager is null until the first onStart.
        // updateAttachmentView hands it to the controller, so that call should come after onStart.
        this.downloadManager = new AttachmentDownloadClient(this);
    }

    @Override
    public void onUrlAttachmentUpdate(IDownloadableAttachment attachment, HttpDownloadInformation info) {
        LogEx.v("ADownload update: " + info.getStatus());
        this.attachmentViewController.handleAttachmentUpdate(attachment, info);
        // The list entry with the same local path gets the new state, whether or not it is the
        // same object the callback passed in.
        IDownloadableAttachment att = getAttachment(attachment.getLocalPath());
        if (att != null) {
            att.setDownloadState(info.getStatus());
        }

    }

    /**
     * Update AttachmentView Vorbedingungen: Liste der Anhänge muss befüllt
     * werden
     */
    protected void updateAttachmentView() {
        LogEx.v("UpdateAttachmentView");
        LinearLayout layout = (LinearLayout) findViewById(R.id.attachment_container);

        // Replaces the controller on each call, so later download callbacks go to the one built
        // here.
        this.attachmentViewController = new AttachmentViewController(layout, this);

        if (this.attachments != null && this.attachments.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            if (this.attachments.size() == 1) {
                ((TextView) layout.findViewById(R.id.attachment_name)).setText(this.attachments.get(0).getName());
                ((TextView) layout.findViewById(R.id.attachment_size)).setText(getAttachmentsSizeInKB());
                IAttachment attachment = this.attachments.get(0);

                // Only URL-based attachments are bound to the controller and get a context menu on
                // the container's first child.
                if (attachment instanceof UrlBasedAttachment) {
                    UrlBasedAttachment urlAtt = (UrlBasedAttachment) attachment;
                    this.attachmentViewController.setAttachment(urlAtt, this.downloadManager);
                    LogEx.v("registeredForContext");
                    registerForContextMenu(layout.getChildAt(0));
                }

            } else if (this.attachments.size() > 1) {
                LogEx.v("unregisteredForContext");
                this.attachmentViewController.setAttachments(this.attachments, this);
                // With several attachments, the first child's context menu is removed so a long
                // press doesn't act on a single item.
                unregisterForContextMenu(layout.getChildAt(0));
            }
        } else {
            // A null or empty list hides the whole attachment area.
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Aktualisiert die Historieninformation für den aktuellen Text Vorbedingun:
     * Liste messageHistoryEntries muss befüllt sein
     */
    protected void updateHistoryView() {

        // With no entries, the container's visibility is left as it was.
        if (this.messageHistoryEntries != null && this.messageHistoryEntries.size() > 0) {
            findViewById(R.id.messagewrite_history_container).setVisibility(View.VISIBLE);

            StringBuilder historyText = new StringBuilder();

            for (MessageHistoryEntry entry : this.messageHistoryEntries) {
                // Each line reads: bullet, date, state text with the app name filled in, a space,
                // then the sender.
                historyText.append("\u2022 ");
                historyText.append(DateUtilities.toString(entry.date));
                historyText.append(" - ");
                historyText
                        .append(CompanyBrandingHelper.replaceAppName(this, TextMessageType.getResourceId(entry.state)));
                historyText.append(" ");
                historyText.append(entry.from);
                historyText.append("\n");
            }
            // The loop ran at least once, so there is always a trailing newline here to remove.
            historyText.deleteCharAt(historyText.length() - 1);
            ((TextView) findViewById(R.id.messagewrite_history_text)).setText(historyText.toString());
        }
    }

    /**
     * Called by the bundle visitor with the message from a ByIdGetBundle; subclasses refresh their
     * fields and lists from it.
     */
    protected abstract void updateMessage(IMessage msg);

}
