/*
 * Shows the attachments of one message as a list where each row can be opened, deleted or
 * reloaded, and keeps each row's download progress up to date. Attachments come from one of two
 * places. Either a serialized list passed in the starting intent, or a message draft that
 * MessageDataSerializer loads in onResume when the intent carries the write-activity marker.
 * messageData's attachment list and attachmentsMap share the same index order, and the
 * SimpleAdapter draws the row maps. Download updates reach onUrlAttachmentUpdate, which patches
 * the row whose stored path matches and mirrors the state into the model. closeActivityOnNextStart
 * makes the screen finish with RESULT_OK once a single attachment has been opened directly.
 */
package de.obvitix.mobile.android.spedionapp.ui.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadUpdateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.MessageDataSerializer;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.AttachmentDownloadClient;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Activity which should display attachment details
 * 
 * This activity also provides a context menu to delete (all) attachments and show attachments.
 * 
 * Use {@link #createIntent(ArrayList, Context, String, Integer, boolean, boolean)} to get an Intent to start this activity.
 * 
 * Can be used to download, further on it is able to reload  attachments which is currently performed by a {@link AttachmentDownloadClient}
 */
public class AttachmentListActivity extends AbstractDataServiceClient implements ObvitixTextDialogFragment.DialogFragmentListener, AttachmentDownloadClient.DownloadUpdateListener, MessageDataSerializer.MessageDraftListener {
	
	/**
	 * Bundle key under which onSaveInstanceState stores closeActivityOnNextStart, so that onCreate
	 * can read it back after the activity is recreated.
	 */
	private static final String EXTRA_CLOSE_ACTIVITY_ON_NEXT_START = "EXTRA_CLOSE_ACTIVITY_ON_NEXT_START";
	
	/**
	 * Built over attachmentsMap by initAdapter, and stays null until then. On the write-activity
	 * path that happens only in onDraftLoaded, and dataSetChanged needs it to be set.
	 */
	private SimpleAdapter attachmentAdapter = null;
	
	/**
	 * Holds one row map per attachment, in the same order as messageData's attachment list. List
	 * positions index both lists, so every removal must take the same index out of both.
	 */
	private final List<Map<String, String>> attachmentsMap = new LinkedList<Map<String, String>>(); // shown attachments
	
	/**
	 * Fragment tag of the delete-all confirmation dialog. onDialogPositiveClick compares the
	 * dialog tag against it to decide what to do.
	 */
	private static final String TAG_ATT_SEQURITY = "TAG_ATT_SEQURITY";
	public static final String EXTRA_CONTEXT_MENU = "EXTRA_CONTEXT_MENU";
	
	/**
	 * Extra key of the serializable ArrayList of IAttachment that setAttachments reads.
	 */
	public static final String EXTRA_ATTACHMENTS = "Attachments";
	public static final int ATTACHMENT_VIEW_RESULT = 7982;
	
	/**
	 * Model whose attachment list backs the rows. setAttachments creates an empty one when none
	 * exists, and onDraftLoaded replaces it with the loaded draft.
	 */
	private MessageData messageData;
	
	/**
	 * The only data type this screen asks the data service for is attachment download updates,
	 * which arrive through getGetBundleVisitor.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>(){
		private static final long serialVersionUID = 1991708713891968403L;

		{
			add(DataType.ATTACHMENT_DOWNLOAD);
		}
	};
	
	/**
	 * Created first in onCreate, because showAttachments passes it to createItem for URL-based
	 * attachments.
	 */
	private AttachmentDownloadClient downloadClient;

	/**
	 * Set once a single attachment has been opened directly. The next onStart, or onCreate after
	 * recreation, then finishes with RESULT_OK, so returning from the viewer also leaves this
	 * list.
	 */
	private boolean closeActivityOnNextStart = false;
	/**
	 * True when the intent carries the write-activity marker. The attachments then come from the
	 * draft, and dataSetChanged saves every change back to it.
	 */
	private boolean startedFromWriteActivity = false;
	
	public static final String EXTRA_ACTION_BAR_TITLE = "EXTRA_ACTION_BAR_TITLE";
	private static final String EXTRA_SHOW_BACK_FORWARD_BUTTONS = "EXTRA_SHOW_BACK_FORWARD_BUTTONS";
	private static final String EXTRA_SHOW_SINGLE_DIRECTLY = "EXTRA_SHOW_SINGLE_DIRECTLY";
	
	/**
	 * When the intent supplies a title, this value takes the place of the default header in
	 * getActionBarTitle.
	 */
	private String actionBarTitle = null;


	private void createAdapter(){
		this.attachmentAdapter =  AttachmentViewController.createAdapter(this, this.attachmentsMap, R.layout.layout_attachment_list_item);
	}
	
	/**
	 * This creates an intent which makes sure that the Activity started by this intent has all required parameters in
	 * order to work correctly.
	 * 
	 * @param actionBarTitle
	 *            The title which is set to the title of the action bar
	 * @param showBackForwardButtons
	 *            <ul>
	 *            <li>true: Shows the back and forward button</li>
	 *            <li>false: Hide the back and forward button. The Activity will only show the list of
	 *            attachments without any way to navigate back and forward</li>
	 *            </ul>
	 */
	public static Intent createIntent(ArrayList<IAttachment> attachments, Context context, String actionBarTitle, Integer contextMenuResId, boolean showSingleDirectly, boolean showBackForwardButtons){
		// A null contextMenuResId leaves the extra out entirely. onCreateContextMenu checks for
		// the key, so long-pressing a row then shows no menu.
		Intent intent = new Intent(context, AttachmentListActivity.class);
		intent.putExtra(EXTRA_ATTACHMENTS, attachments);
		intent.putExtra(EXTRA_ACTION_BAR_TITLE, actionBarTitle);
		if(contextMenuResId != null){
			intent.putExtra(EXTRA_CONTEXT_MENU, contextMenuResId.intValue());
		}
		intent.putExtra(EXTRA_SHOW_SINGLE_DIRECTLY, showSingleDirectly);
		intent.putExtra(EXTRA_SHOW_BACK_FORWARD_BUTTONS, showBackForwardButtons);
		return intent;
	}
	
	/**
	 * Called if delete or showing an attachment, refreshing the attachment download and reloading an attachment download.
	 */
	private void dataSetChanged() {
		// The draft is saved before the labels are refreshed, so deletions and download states
		// persist into the message being written.
		if(this.startedFromWriteActivity){
			new MessageDataSerializer(this).save(messageData);
		}
		
		// The count label uses the number of rows. For example, after deleting one of three
		// attachments it shows 2.
		attachmentAdapter.notifyDataSetChanged();
		
		final TextView sizeCompleteView = (TextView) findViewById(R.id.tv_size_complete);
		final TextView attachmentNumberText = (TextView) findViewById(R.id.tv_count_complete);
		attachmentNumberText.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_count), this.attachmentsMap.size()));

        // The total size line is shown only when the helper returns non-empty text; otherwise it
        // is set to GONE and takes no space in the layout.
        String readableSize = AttachmentHelper.getReadableFileSize(messageData.getAttachments(), this);
        if (!readableSize.equals("")) {
            sizeCompleteView.setVisibility(View.VISIBLE);
            sizeCompleteView.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_size), readableSize));
        } else {
            sizeCompleteView.setVisibility(View.GONE);
        }
	}

	/**
	 * Delete all attachments permanently
	 */
    private void deleteAllAttachments() {
        // Deletes each attachment's data first, then clears both lists together so the rows and
        // the model stay aligned at zero entries.
        for (IAttachment delAttachment : messageData.getAttachments()) {
            delAttachment.delete(this);
        }
        this.attachmentsMap.clear();
        this.messageData.getAttachments().clear();
        dataSetChanged();
    }
	
    /**
     * Delete the attachment permanently
     * @param position
     */
    private void deleteAttachment(int position){
    	// The model object is fetched before removal so that it can still be deleted afterwards.
    	// With three rows, position 1 removes the second row map and the second attachment, which
    	// leaves two aligned entries.
    	IAttachment delAttachment = this.messageData.getAttachments().get(position);
    	this.attachmentsMap.remove(position);
    	this.messageData.getAttachments().remove(position);
    	delAttachment.delete(this);
    	dataSetChanged();
    }

	/**
	 * Returns the first downloadable model attachment whose local path equals the given path,
	 * skipping attachments that cannot be downloaded. Returns null when nothing matches.
	 */
	private IDownloadableAttachment getAttachment(final String url) {
		for (final IAttachment attachment : this.messageData.getAttachments()) {
			if (attachment instanceof IDownloadableAttachment) {
				final IDownloadableAttachment urlBasedAttachment = (IDownloadableAttachment) attachment;
				if (url.equals(urlBasedAttachment.getLocalPath())) {
					return urlBasedAttachment;
				}
			}
		}

		return null;
	}
	
	/**
	 * Linear search of the rows for the first map whose stored path equals localUrl. Returns null
	 * when no row matches.
	 */
	private Map<String, String> getAttachmentMap(String localUrl) {
		for (Map<String, String> attachmentMap : this.attachmentsMap) {
			String path = attachmentMap.get(AttachmentViewController.ATTACHMENT_PATH);
			// items of attachments which are not url based have no path
			if (path != null && path.equals(localUrl)) {
				return attachmentMap;
			}
		}
		return null;
	}
	
	private void initAdapter() {
		this.createAdapter();
		
		// The click position indexes the model list directly, which works only because rows and
		// attachments share the same order.
		ListAdapterHelper.getListView(this).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final IAttachment attachment = messageData.getAttachments().get(position);
				attachment.view(AttachmentListActivity.this);
			}
		});
		
		ListAdapterHelper.setListAdapter(this, attachmentAdapter);		
		// Registering the list makes a long press call onCreateContextMenu and later
		// onContextItemSelected with the row position.
		registerForContextMenu(ListAdapterHelper.getListView(this));
	}

	/**
	 * Start the reloading of the attachment
	 * 
	 * @param attachment
	 */
	private void reloadAttachment(final IAttachment attachment) {
		// Only URL-based attachments are reloaded; this screen is passed as both context and
		// update listener. Any other attachment type is ignored.
		if (attachment instanceof UrlBasedAttachment) {
			UrlBasedAttachment urlBasedAttachment = (UrlBasedAttachment) attachment;
			this.downloadClient.reloadAttachment(urlBasedAttachment, this, this);	
		}
	}
	
	/**
	 * Remove all current attachments from the list and view them from
	 * {@link #messageData this.messageData}
	 */
	private void showAttachments() {
		// Rebuilds every row from the model. createItem also asks the download client for the
		// state of each URL-based attachment.
		this.attachmentsMap.clear();
		this.messageData.getAttachments();

		for (IAttachment attachment : this.messageData.getAttachments()) {
			AttachmentListActivity.this.attachmentsMap.add(
							AttachmentViewController.createItem(
									attachment, 
									AttachmentListActivity.this,
									this.downloadClient));
		}

		this.dataSetChanged();
	}
	
	/**
	 * The dialog's positive button is the delete label, and a positive click with this tag runs
	 * deleteAllAttachments.
	 */
	private void showSecurityQuestion() {
		final ObvitixTextDialogFragment sendNoticeDialog = ObvitixTextDialogFragment.newInstance(
				getString(R.string.attachment_security_title), 
				getString(R.string.attachment_security_text), 
				getString(R.string.mnu_delete_message), 
				getString(R.string.keep));
        sendNoticeDialog.show(getSupportFragmentManager(), TAG_ATT_SEQURITY);
	}

	/**
	 * Shows attachment directly if there is only one attachment.
	 */
	private void showSingleAttachmentIfAllowed() {
		// Opens the attachment directly only when the flag is set and there is exactly one
		// attachment. Removing the extra means a later successful download update cannot open it a
		// second time.
		if (this.getIntent() != null && this.getIntent().getBooleanExtra(EXTRA_SHOW_SINGLE_DIRECTLY, false) && this.messageData.getAttachments().size() == 1) {
			this.getIntent().removeExtra(EXTRA_SHOW_SINGLE_DIRECTLY);
			this.messageData.getAttachments().get(0).view(this);
			// Returning from the viewer will trigger onStart, which then closes this list.
			this.closeActivityOnNextStart = true;
		}
	}
	
	@Override
	protected String getActionBarTitle() {
		if(this.actionBarTitle != null){
			return this.actionBarTitle;
		} else {
			return getString(R.string.lbl_attachmentlist_header);
		}
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		// Handles only attachment download update bundles and hands them to the download client,
		// with this activity as the listener.
		return new AbstractGetBundleVistor() {
			@Override
			public void visit(final AttachmentDownloadUpdateGetBundle updateBundle) {
				LogEx.v("ADownload: GetVisitorUpdateResult");
				AttachmentListActivity.getDownloadClient(AttachmentListActivity.this).handleUpdateGetBundle(updateBundle, AttachmentListActivity.this);
			}
		};
	}

	public void onBackClick(View v) {
		AttachmentListActivity.this.setResult(Activity.RESULT_CANCELED);
		finish();
	}

    @Override
    public void onBackPressed(){
        // Unlike onBackClick, the back key also attaches an empty result Intent to the canceled
        // result.
        AttachmentListActivity.this.setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
	
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The long-pressed row position, which is also the index into the model list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final int attPos = info.position;
		final int id = item.getItemId();
		final IAttachment attachment = this.messageData.getAttachments().get(attPos);
		LogEx.v("Gallery: ClickOnContext : " + item.getTitle());
		switch (id) {
			case R.id.attachment_context_delete:
				LogEx.v("Delete attachment: " + attachment + " with position: " + attPos);
				this.deleteAttachment(attPos);
				return true;
			case R.id.attachment_context_delete_all:
				this.showSecurityQuestion();
				return true;
			case R.id.attachment_context_show:
				LogEx.v("Show attachment: " + attachment + " with position: " + attPos);
				attachment.view(this);
				return true;
			case R.id.context_menu_attachment_reload:
				LogEx.v("Reload attachment: " + attachment + " with position: " + attPos);
				reloadAttachment(this.messageData.getAttachments().get(attPos));
			default:
				return false;
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.downloadClient = new AttachmentDownloadClient(this);
		
		// If the saved flag is set, the activity was recreated while a directly opened attachment
		// was showing, so it finishes with RESULT_OK. finish does not stop onCreate, so the setup
		// below still runs.
		if (savedInstanceState != null) {
			LogEx.v("savedInstanceState containsKey: " + savedInstanceState.containsKey(EXTRA_CLOSE_ACTIVITY_ON_NEXT_START));
			if (savedInstanceState.getBoolean(EXTRA_CLOSE_ACTIVITY_ON_NEXT_START)) {
				LogEx.v("savedInstanceState finish");
				this.closeActivityOnNextStart = false;
				setResult(Activity.RESULT_OK);
				this.finish();
			}
		}

		this.setContentView(R.layout.layout_attachment_list_activity);		

		// The marker extra decides where the data comes from. On the write path, building the
		// adapter and rows waits for onDraftLoaded, which follows the load in onResume.
		this.startedFromWriteActivity = this.getIntent().hasExtra("CALLED_FROM_MESSAGE_WRITE_ACTIVITY");
		LogEx.v("startedFromWriteActivity = " + startedFromWriteActivity);
		if(!this.startedFromWriteActivity){
			setAttachments(this.getIntent());
			initAdapter();
			this.showAttachments();
		}
		
		if (this.getIntent().getExtras() != null) {
			final String title = this.getIntent().getExtras().getString(EXTRA_ACTION_BAR_TITLE);
			
			if(title != null){
				this.actionBarTitle = title;
			}
			
			// A missing extra reads as false, which hides the back and forward buttons.
			final boolean showForwardBackButtons= this.getIntent().getExtras().getBoolean(EXTRA_SHOW_BACK_FORWARD_BUTTONS);
			
			// This is connected to the back / forward buttons. It does not affect "home" button
			findViewById(R.id.button_container).setVisibility(showForwardBackButtons?View.VISIBLE:View.GONE);
			
			
		}
		disableAllActionbarButtons();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Inflates a menu only when the caller passed a menu resource to createIntent; otherwise
		// the context menu stays empty.
		if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey(EXTRA_CONTEXT_MENU)) {
			int extra = this.getIntent().getExtras().getInt(EXTRA_CONTEXT_MENU);
			MenuInflater inflater = this.getMenuInflater();
			inflater.inflate(extra, menu);
		}
	}
	
	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		if(dialog.getTag().equals(TAG_ATT_SEQURITY)){
				deleteAllAttachments();
		} else
			if(dialog.getTag().equals("fragment_att_not_available")){
				final Bundle extras = dialog.getArguments();
				if(extras != null){
					final UrlBasedAttachment attachment = (UrlBasedAttachment) extras.getSerializable("EXTRA_ATTACHMENT");
					attachment.initDownload(this, this.downloadClient, this);
					sendGetBundle(new AttachmentDownloadUpdateGetBundle(attachment, null).buildBundle()); // we update so we get the newest information about our download
					LogEx.v("BADownload: GetVisitor sent");
				}
		}
	}
	
	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		
	}
	
    /***
     * Musst be called when MessageData from MessageDataSerializer is loaded.
     */
	@Override
	public void onDraftLoaded(MessageData messageData) {
		// Replaces the model with the loaded draft and then rebuilds the adapter and rows. This
		// runs after every load, which happens on each onResume for the write path.
		this.messageData = messageData; 
		this.initAdapter();
		this.showAttachments();
		LogEx.d("Added messageData.getAttachments(): "+messageData.getAttachments().size());
	}
	
	@Override
	public void onDataServiceConnected() {
		// nothing to do here
	}
	
	@Override
	public void onDraftSaved() {
		// nothing to do here
	}
	
	@Override
	public void onHomeClick() {
		super.onHomeClick();
	}

	public void onOkClick(View v) {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(this.startedFromWriteActivity){
			// The loaded draft is handed to onDraftLoaded, which fills the list.
			new MessageDataSerializer(this).load();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Keeping the flag lets a screen that is recreated while the viewer is open still close
		// when the user comes back.
		outState.putBoolean(EXTRA_CLOSE_ACTIVITY_ON_NEXT_START, this.closeActivityOnNextStart);
		LogEx.v("finishOnNextStart: " + this.closeActivityOnNextStart);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		if (this.closeActivityOnNextStart) {
			// The flag is cleared before finishing, so the close happens only once.
			this.closeActivityOnNextStart = false;
			setResult(Activity.RESULT_OK);
			this.finish();
		}
	}
	
	/**
	 * This is the callback that counts after an attachment has updated.
	 * 
	 * This method gets the newest update data and tries to set the data to the view.
	 * It can handle
	 * <ul>
	 * <li>a new updateEvent</li>
	 * </ul>
	 */
	@Override
	public void onUrlAttachmentUpdate(final IDownloadableAttachment attachment, final HttpDownloadInformation info) {
		
		// Finds the row by local path. A null map, meaning no row has that path, is ignored by
		// handleAttachmentUpdate.
		AttachmentViewController.handleAttachmentUpdate(attachment, info, getAttachmentMap(attachment.getLocalPath()), this);

		LogEx.v("ADownloadUpdate:   " + info.getStatus() + ", " + info.getDownloadProgressInPercent() + "%");
		
		this.attachmentAdapter.notifyDataSetChanged();
		
		// Copies the new status into the model attachment as well, so a draft save in
		// dataSetChanged includes it.
		final IDownloadableAttachment modelAttachment = getAttachment(attachment.getLocalPath());
		if (modelAttachment != null) {
			modelAttachment.setDownloadState(info.getStatus());
		}
		// Only the terminal states FAILED and SUCCESSFUL trigger the full refresh of draft, count
		// and total size, because a finished download can change the size.
		if(info.getStatus().equals(HttpDownloadState.FAILED) || info.getStatus().equals(HttpDownloadState.SUCCESSFUL)){
			dataSetChanged();
		}
		// A successful download may be the single attachment waiting to be opened directly.
		if(info.getStatus().equals(HttpDownloadState.SUCCESSFUL)) {
			showSingleAttachmentIfAllowed();
		}
	}
	
	protected void setAttachments(Intent intent){
		// An existing messageData is kept; a blank one is created only when none exists yet.
		if(this.messageData == null){
			this.messageData = new MessageData(null, null, null);
		}
		this.messageData.setAttachments((ArrayList<IAttachment>) intent.getSerializableExtra(AttachmentListActivity.EXTRA_ATTACHMENTS));
	}
	
	@Override
	public List<DataType> getDataTypes() {
		return AttachmentListActivity.dataTypes;
	}

	/**
	 * Static accessor that lets the anonymous get-bundle visitor reach the download client.
	 */
	private static AttachmentDownloadClient getDownloadClient(AttachmentListActivity activity){
		return activity.downloadClient;
	}
	
	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}

	/**
	 * Static accessor giving other classes in the package the activity's current model.
	 */
	static MessageData getMessageData(AttachmentListActivity activity) {
		return activity.messageData;
	}
}
