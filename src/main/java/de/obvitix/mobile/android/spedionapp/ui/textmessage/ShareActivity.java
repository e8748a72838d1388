/*
 * Collects files that another app shares through Android send or send-multiple intents and adds
 * them to the stored message draft. onCreate requests the draft and starts one attachment-info
 * loader per shared URI. Each loader result is either copied to a temp file by AsyncFileCopyTask
 * or set aside as too big. The fields fileLoaders, tooBigFiles, attachmentsFromShare and draft
 * track progress, and checkStartMessageWriteActivity saves the merged draft once the draft is
 * known and every expected file is copied or rejected. onDraftSaved then shows a size dialog or a
 * logged-out dialog, or opens MessageWriteActivity, and the dialog's tag decides the next step.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.MessageDataSerializer;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentLogger;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.util.file.AsyncFileCopyTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends FragmentActivity implements
    AsyncFileCopyTask.OnFilesCopiedListener, MessageDataSerializer.MessageDraftListener,
    ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick
{
	
	private static final int LOGIN_RESULT = 1345;
	private static final int MESSAGE_WRITE_RESULT = 1457;
	private static final String LOADER_ARG_ATTACHMENT = "attachment";
	
	public static final String CALLED_FROM_SHARE_ACTIVITY = "CALLED_FROM_SHARE_ACTIVITY";
	
	/**
	 * Number of shared files expected. It is set from the intent before any loader starts, lowered
	 * when a stream cannot be opened, and compared against the copied plus rejected files.
	 */
	private volatile int fileLoaders = 0;
	private static final String TAG_TOO_BIG_FILES = "TAG_TOO_BIG_FILES";
	private static final String TAG_LOGGED_OFF = "TAG_LOGGED_OFF";
	/**
	 * Files over the size limit. Each one counts as handled for the completion check and is named
	 * in the warning dialog.
	 */
	private volatile ArrayList<LocalAttachment> tooBigFiles = new ArrayList<>();
	/**
	 * Temp-file attachments produced by onFilesCopied. They are merged into the draft and decide
	 * whether the message editor opens.
	 */
	private volatile ArrayList<IAttachment> attachmentsFromShare = new ArrayList<>();
	/**
	 * Stays null until onDraftLoaded, so nothing is saved before the stored draft is known.
	 */
	private volatile MessageDataSerializer.MessageDraftListener.MessageData draft = null;
	
	/**
	 * Turns each shared URI into a LocalAttachment through AttachmentInfoLoader, then sends the
	 * result either to copying or to rejection.
	 */
	private LoaderManager.LoaderCallbacks<LocalAttachment> mAttachmentInfoLoaderCallback
	= new LoaderManager.LoaderCallbacks<LocalAttachment>() {
		
		@Override
		public Loader<LocalAttachment> onCreateLoader(int id, Bundle args)
		{
			// The attachment that initAttachmentInfoLoader put into the args bundle under
			// LOADER_ARG_ATTACHMENT.
			final LocalAttachment data = args.getParcelable(LOADER_ARG_ATTACHMENT);
			return new AttachmentInfoLoader(ShareActivity.this, data);
		}
		
		@Override
		public void onLoadFinished(Loader<LocalAttachment> loader, LocalAttachment localAttachment) {
			final int id = loader.getId();
			// Only a result not yet in the COMPLETE state is sized and copied; otherwise only the
			// loader is destroyed.
			if (localAttachment.state != LocalAttachment.LoadingState.COMPLETE) {
				
				ContentResolver cr;
				int maxSize = PrefsHelper.loadIntPref(ShareActivity.this, "TEXTMESSAGE_MAX_SIZE_OF_ALL_ATTACHMENTS_IN_MB");
				
				// The pref is in megabytes and size is in bytes. With a pref of 5 the limit is 5 *
				// 1024 * 1024 = 5242880, so a 6000000-byte file goes to tooBigFiles and is logged
				// as size 5 because of integer division.
				if (localAttachment.size <= maxSize * 1024 * 1024) {
					
					cr = getContentResolver();
					try {
						// Only the last path segment of the shared name is used for the temp file
						// (see toFileName).
						final File attachmentTempFile = SDCardBasedAttachment.getAttachmentTempFileWithoutHashFolder(toFileName(localAttachment.name));
						
						AttachmentLogger.writeAttachmentMoveLog("Move Shared File from " + localAttachment.uri + " to " + attachmentTempFile.getAbsolutePath());
						
						// The copy runs on a thread pool and reports back through onFilesCopied,
						// which adds the attachment and checks for completion again.
						new AsyncFileCopyTask(ShareActivity.this).executeOnThreadPool(
							new AsyncFileCopyTask.Params[]{
								new AsyncFileCopyTask.Params(ShareActivity.this, cr.openInputStream(localAttachment.uri), attachmentTempFile)});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// An unreadable file is no longer expected, so the completion check can be met.
						fileLoaders--;
						checkStartMessageWriteActivity();
					}
				} else {
					tooBigFiles.add(localAttachment);
					// A rejected file can be the last one outstanding, so completion is checked
					// right away.
					checkStartMessageWriteActivity();
					LogEx.d("File with URI " + localAttachment.uri + " was too big. Size is " +
					    (localAttachment.size / 1024 / 1024) + " and allowed are " + maxSize);
				}
			}
			// Releases the loader after its result is handled, whichever branch ran.
			getLoaderManager().destroyLoader(id);
		}
		@Override
		public void onLoaderReset(Loader<LocalAttachment> loader)
		{
		}
	};
	
	/**
	 * Reads the stored sign-in flag. It is checked after a login result and again before deciding
	 * what follows the draft save.
	 */
	public boolean isLoggedIn()
	{
		return PrefsHelper.loadBooleanPref(this, "SIGNEDIN");
	}
	
	/**
	 * Strips directories from a shared display name, so "docs/scan.pdf" becomes "scan.pdf"; null
	 * stays null.
	 */
	private static String toFileName(String name)
	{
		if (name == null) {
			return null;
		}
		return new File(name).getName();
	}
	
	/**
	 * A button press and a back press end the dialog the same way. The too-big warning continues
	 * to the editor, the logged-out notice closes this screen, and other tags do nothing.
	 */
	private void onDialogAction(DialogFragment dialogFragment)
	{
		if(dialogFragment.getTag() != null) {
			switch (dialogFragment.getTag()) {
				case TAG_TOO_BIG_FILES:
					startMessageWriteActivity();
					break;
				case TAG_LOGGED_OFF:
					finish();
				default:
					break;
			}
		}
	}
	
	// <editor-fold defaultstate="collapsed" desc="Listener Methods">
	
	@Override
	public void onDialogPositiveClick(DialogFragment dialog)
	{
		onDialogAction(dialog);
	}
	
	@Override
	public void onDialogNegativeClick(DialogFragment dialog)
	{
		onDialogAction(dialog);
	}
	
	@Override
	public void onDialogBackPressed(DialogFragment dialog) {
		onDialogAction(dialog);
	}
	// </editor-fold>
	
	private void addAttachment(Uri attachmentUri, String mimeType)
	{
		// A new attachment starts with only its URI and MIME type, and the loader fills in name,
		// size and state. The object's hash code serves as its loader id.
		LocalAttachment localAttachmentObject = new LocalAttachment();
		localAttachmentObject.state = LocalAttachment.LoadingState.URI_ONLY;
		localAttachmentObject.uri = attachmentUri;
		localAttachmentObject.contentType = mimeType;
		localAttachmentObject.loaderId = localAttachmentObject.hashCode();
		
		initAttachmentInfoLoader(localAttachmentObject);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The draft reaches this activity through onDraftLoaded; until draft is set, the
		// completion check does nothing.
		new MessageDataSerializer(this).load();
		
		// Shared files are read only on a fresh start, not when the activity is recreated from
		// saved state.
		if (savedInstanceState == null) {
			addSharedAttachmentsFromIntent(getIntent());
		}
		checkStartMessageWriteActivity();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		savedInstanceState = getIntent().getExtras();
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		LogEx.d("ShareActivity onActivityResult() with requestCode: " + requestCode + " and resultCode: " + resultCode);
		
		// A successful login runs the completion check again; returning from the message editor
		// ends the share flow.
		switch (requestCode)
		{
			case LOGIN_RESULT:
				if (resultCode == RESULT_OK && isLoggedIn()) {
					LogEx.d("ShareActivity started and user is logged in!");
					checkStartMessageWriteActivity();
				} else {
					LogEx.d("Login not successful!");
				}
				break;
			case MESSAGE_WRITE_RESULT:
				finish();
				break;
		}
	}
	
	/**
	 * Sets fileLoaders before starting any loader, so the completion check compares against the
	 * full count, and returns true only for a send action. For example, SEND_MULTIPLE with three
	 * URIs gives fileLoaders 3 and three loaders.
	 */
	private boolean addSharedAttachmentsFromIntent(Intent intent)
	{
		boolean result = false;
		final String action = intent.getAction();
		if (isSendAction(action))
		{
			final String mimeType = intent.getType();
			
			if (Intent.ACTION_SEND.equals(action))
			{
				// A single send always expects exactly one file.
				fileLoaders = 1;
				final Uri attachmentUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				
				if (attachmentUri != null) {
					addAttachment(attachmentUri, mimeType);
				}
			}
			else
			{
				final List<Uri> attachmentUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				
				if (attachmentUris != null) {
					fileLoaders = attachmentUris.size();
					for (Uri attachmentUri : attachmentUris) {
						if (attachmentUri != null) {
							addAttachment(attachmentUri, mimeType);
						}
					}
				}
			}
			result = true;
		}
		return result;
	}
	
	@Override
	public void onDraftLoaded(MessageDataSerializer.MessageDraftListener.MessageData msgData)
	{
		draft = msgData;
		checkStartMessageWriteActivity();
	}
	
	@Override
	public void onFilesCopied(File[] outFiles) {
		
		// Each copied temp file is wrapped as an SD-card attachment named after the file.
		for(File outFile: outFiles) {
			SDCardBasedAttachment attachment = SDCardBasedAttachment.
				createSDCardBasedAttachment(outFile.getAbsolutePath(), outFile.getName(), true, true);
			attachmentsFromShare.add(attachment);
		}
		checkStartMessageWriteActivity();
	}
	
	private boolean isSendAction(String action) {
		return Intent.ACTION_SEND.equals(action)
		|| Intent.ACTION_SEND_MULTIPLE.equals(action);
	}

	private void checkStartMessageWriteActivity()
	{
		// Runs only once the draft is loaded and every expected file is either copied or rejected.
		// With three shared files and one too big, it waits for two copies. Files already in the
		// draft are not added again.
		if (draft != null && attachmentsFromShare.size() == (fileLoaders - tooBigFiles.size())) {
			final ArrayList<IAttachment> persistedAttachments = draft.getAttachments();
			
			for (IAttachment attachment : attachmentsFromShare) {
				if (!attachment.isAttachmentInList(this, persistedAttachments)) {
					persistedAttachments.add(attachment);
				}
			}
			// Saving leads to onDraftSaved, where the next screen or dialog is chosen.
			new MessageDataSerializer(this).save(draft);
		}
	}
	
	private void startMessageWriteActivity()
	{
		// The editor opens only if at least one file was copied; the share screen closes in either
		// case.
		if (attachmentsFromShare != null && attachmentsFromShare.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra(CALLED_FROM_SHARE_ACTIVITY, true);
			intent.setClass(this, MessageWriteActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onDraftSaved()
	{
		// When signed in, too-big files get a warning before the editor opens. When not signed in,
		// only a logged-out notice appears.
		if (isLoggedIn()) {
			if (tooBigFiles.size() > 0) {
				String tooBigFilesTitle = getString(R.string.max_attachment_size_reached_title);
				int maxSizePerFileInMb = PrefsHelper.loadIntPref(ShareActivity.this, "TEXTMESSAGE_MAX_SIZE_OF_ALL_ATTACHMENTS_IN_MB");
				
				String fileNames = "";
				
				for (LocalAttachment file : tooBigFiles)
				{
					fileNames += file.name + ", ";
				}
				
				// Drops the trailing ", ", so the names a.pdf and b.mp4 give "a.pdf, b.mp4". The
				// list is non-empty here, so the cut stays in range.
				fileNames = fileNames.substring(0, fileNames.length() - 2);
				
				// Chooses singular or plural wording, each filled with the file names and the
				// megabyte limit.
				String description = tooBigFiles.size() > 1 ?
					MessageFormatWithQuoteEscaping.format(getString(R.string.shared_files_were_too_big_description), fileNames, maxSizePerFileInMb) :
					MessageFormatWithQuoteEscaping.format(getString(R.string.shared_file_was_too_big_description), fileNames, maxSizePerFileInMb);
					
				String positiveButtonText = getString(R.string.ok);
				ObvitixTextDialogFragment warningDialogFragment =
					ObvitixTextDialogFragment.newInstance(tooBigFilesTitle, description, positiveButtonText, null);
				
				// Closing this dialog calls onDialogAction, which goes on to
				// startMessageWriteActivity.
				warningDialogFragment.show(getSupportFragmentManager(), TAG_TOO_BIG_FILES);
			} else {
				startMessageWriteActivity();
			}
		} else {
			LogEx.d("No user logged in -> start LoginActivity");
			
			String loggedOutTitle = getString(R.string.lbl_alert_already_logged_out_title);
			String loggedOutDescription = getString(R.string.lbl_alert_already_logged_out);
			String positiveButtonText = getString(R.string.ok);
			ObvitixTextDialogFragment loggedOutErrorDialogFragment =
				ObvitixTextDialogFragment.newInstance(loggedOutTitle, loggedOutDescription, positiveButtonText, null);
			loggedOutErrorDialogFragment.onAttach(this);
			// Closing this notice finishes the activity through onDialogAction.
			loggedOutErrorDialogFragment.show(getSupportFragmentManager(), TAG_LOGGED_OFF);
		}
	}
	
	/**
	 * Passes the attachment to onCreateLoader in the args bundle, using the attachment's own
	 * loader id.
	 */
	private Loader<LocalAttachment> initAttachmentInfoLoader(LocalAttachment data)
	{
		final LoaderManager lm = getLoaderManager();
		Bundle args = new Bundle();
		args.putParcelable(LOADER_ARG_ATTACHMENT, data);
		return lm.initLoader(data.loaderId, args, mAttachmentInfoLoaderCallback);
	}
}
