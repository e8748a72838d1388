package de.obvitix.mobile.android.spedionapp.ui.attachment;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.AttachmentDownloadClient;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.converter.FileSizePrinter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class can be used for
 * <ul>
 * <li>Set a new attachment	{@link #setAttachment(IAttachment, AttachmentDownloadClient)}
 * <li>Updating the view with new data {@link #updateView()}
 * <li>Handle clicks of the dialog to download attachments {@link #handleAttachmentNotAvailableDialogClick(AttachmentDownloadClient.DownloadUpdateListener, DialogFragment, AttachmentDownloadClient)}
 * <li>Handle an updateEvent {@link #handleAttachmentUpdate(IDownloadableAttachment, HttpDownloadInformation)}
 * </ul>
 * This should be normally called from an Activity
 *
 */
 public class AttachmentViewController {
	
	/**
	 * Public because the list activity matches rows by it. Only URL based attachments get a path,
	 * holding their local URL.
	 */
	public final static String ATTACHMENT_PATH = "path";
	private final static String ATTACHMENT_NAME = "name";
	private final static String ATTACHMENT_SIZE = "size";
	private final static String ATTACHMENT_PROGRESS = "progress";
	
	private final static String DOWNLOAD_STATE = "download_state";
	private final static String DOWNLOAD_BYTES_DOWNLOADED = "download_bytes";
	private final static String DOWNLOAD_TOTAL_BYTES = "download_total_bytes";
	
	private final LinearLayout rootView;
	private final SimpleAdapter adapter;
	private final ContextWrapper context;

	/**
	 * Holds exactly one row: index 0 is read in handleAttachmentNotAvailableDialogClick and
	 * handleAttachmentUpdate.
	 */
	private List<Map<String, String>> maps = new ArrayList<Map<String, String>>(1); // currently only one attachment
	
	/**
	 * It initializes the attachment view controller with one empty item.
	 * 
	 * @param rootView
	 * @param context
	 */
	public AttachmentViewController(LinearLayout rootView, ContextWrapper context) {
		this.rootView = rootView;
		this.context = context;

		// An empty row binds no values, so every view starts hidden until an attachment is set.
		this.maps.add(new HashMap<String, String>(8));
		this.adapter = createAdapter(context, this.maps, R.layout.layout_include_attachment_view);	
	}

	// Updating view //
	
	private static void addDownloadStateToMap(HttpDownloadState status, Map<String, String> map, Context context) {
		// A finished download removes the state text, and the binder then hides that view.
		if (status == HttpDownloadState.SUCCESSFUL) {
			map.remove(DOWNLOAD_STATE);
		} else {
			final String localizedString = AttachmentDownloadClient.downloadStateToString(status, context);
			map.put(DOWNLOAD_STATE, localizedString);
		}
	}
	
	/**
	 * Creates an SimpleAdapter with the needed view binder for the decoration of the attachment
	 * 
	 * @param context
	 * @param data
	 * @param view
	 * @return
	 */
	public static SimpleAdapter createAdapter(Context context, List<? extends Map<String, ?>> data, int view) {
		// Keys and view ids pair by position. ATTACHMENT_PROGRESS appears twice because it drives
		// both the progress bar and the percentage text.
		SimpleAdapter adapter = new SimpleAdapter(context, data,
				view,
				new String[]{ATTACHMENT_NAME, ATTACHMENT_SIZE, ATTACHMENT_PROGRESS, ATTACHMENT_PROGRESS, DOWNLOAD_STATE, DOWNLOAD_BYTES_DOWNLOADED, DOWNLOAD_TOTAL_BYTES}, 
				new int[]{R.id.attachment_name, R.id.attachment_size, R.id.progressbar, R.id.download_percentage, R.id.download_state, R.id.download_bytes_downloaded, R.id.download_bytes_complete});
		
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// A key missing from the row map hides its view. Returning true always means
				// SimpleAdapter's default binding never runs.
				if (data == null) {
					view.setVisibility(View.GONE);	
				} else
					if (view.getId() == R.id.progressbar) {
						view.setVisibility(View.VISIBLE);	
						// Progress is stored as an integer string, e.g. "42" sets the bar to 42
						// and the text to "42%".
						final int progress = Integer.parseInt(data.toString());
						final ProgressBar progressBar = (ProgressBar) view;
						progressBar.setProgress(progress);	
					} else
						if (view.getId() == R.id.download_percentage) {
							view.setVisibility(View.VISIBLE);
							final TextView percentageText = (TextView) view;
							final String stringValue = (String) data;
							percentageText.setText(stringValue + "%");
						} else {
							view.setVisibility(View.VISIBLE);
							final TextView bindTextView = (TextView) view;
							final String stringValue = (String) data;
							bindTextView.setText(stringValue);
						}

				return true;
			}
		});
		return adapter;
	}
	
	/**
	 * Creates a map which is needed to fullfill the attachment layout
	 * 
	 * @param attachment
	 * @param context
	 * @return
	 */
	public static Map<String, String> createItem(IAttachment attachment, ContextWrapper context, AttachmentDownloadClient downloadClient) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(ATTACHMENT_NAME, attachment.getName());		
		map.put(ATTACHMENT_SIZE, AttachmentHelper.getReadableFileSize(attachment.getSize(context)));
		if (attachment instanceof UrlBasedAttachment) {
			final UrlBasedAttachment urlBasedAttachment = (UrlBasedAttachment) attachment;
			map.put(ATTACHMENT_PATH, urlBasedAttachment.getLocalUrl());
			downloadClient.requestDownloadState(urlBasedAttachment);
		}
		return map;
	}

	/**
	 * Creates an item if multiple attachments exist
	 * @param size
	 * @param formattedSize
	 * @param context
	 * @return
	 */
	public static Map<String, String> createMultipleAttachmentsItem(int size,String formattedSize, Context context) {
		Map<String, String> map =  new HashMap<String, String>();
		// For example, 3 attachments give "3 " followed by the localized attachments label.
		map.put(ATTACHMENT_NAME, size + " " + context.getString(R.string.lbl_attachments));
		map.put(ATTACHMENT_SIZE, formattedSize);
		return map;
	}
	
	/**
	 * Called if an attachment is finished and removes all progress information of the attachment
	 * 
	 * @param att
	 * @param attachmentMap
	 * @param context
	 */
	public static void handleAttachmentFinished(IDownloadableAttachment att, final Map<String, String> attachmentMap, Context context) {
		if (attachmentMap != null) {
			final String path = attachmentMap.get(ATTACHMENT_PATH);
			if (path != null) {
				// The real file size replaces the size known before download. File.length gives 0
				// for a missing file.
				final long fileSize = new File(path).length();
				attachmentMap.put(ATTACHMENT_SIZE, AttachmentHelper.getReadableFileSize(fileSize));
			}
			removeDownloadProgressInfo(attachmentMap);
		}
	}
	
	private static void removeDownloadProgressInfo(final Map<String, String> attachmentMap) {
		attachmentMap.remove(ATTACHMENT_PROGRESS);
		attachmentMap.remove(DOWNLOAD_TOTAL_BYTES);
		attachmentMap.remove(DOWNLOAD_BYTES_DOWNLOADED);
	}
	
	private void updateView() {
		// set attachment
		adapter.notifyDataSetChanged();

		// Passing the existing child as convertView makes SimpleAdapter rebind it in place instead
		// of adding a new view.
		adapter.getView(0, rootView.getChildAt(0), rootView);
	}
	
	/**
	 * Sets an attachment
	 * 
	 * @param att
	 * @param downloadClient
	 */
	public void setAttachment(IAttachment att, AttachmentDownloadClient downloadClient) {

		// The single row is replaced, which keeps index 0 valid.
		this.maps.clear();
		maps.add(createItem(att, context, downloadClient));
		updateView();
	}

	/**
	 * Sets a list of attachments
	 * 
	 * It only can show the amount of attachments and the size of them but not downloaded any attachments or show their
	 * label
	 * 
	 * @param att
	 * @param context
	 */
	public void setAttachments(List<IAttachment> att, ContextWrapper context) {
		this.maps.clear();
		maps.add(createMultipleAttachmentsItem(att.size(), AttachmentHelper.getReadableFileSize(att, context), context));
		updateView();
	}

	/**
	 * Can only be called when initial view was set
	 * 
	 * @return
	 */
	public ProgressBar getAttachmentProgressBar() {
		return getAttachmentProgressBar(this.rootView);
	}

	/**
	 * Can only be called when initial view was set
	 * 
	 * @return
	 */
	public TextView getAttachmentStatusTextView() {
		return getAttachmentStatusTextView(this.rootView);
	}

	protected static ProgressBar getAttachmentProgressBar(final View rootView) {
		// A null root view gives null instead of a lookup.
		if (rootView == null) {
			return null;
		}
		return (ProgressBar) rootView.findViewById(R.id.progressbar);
	}

	protected static TextView getAttachmentStatusTextView(final View rootView) {
		if (rootView == null) {
			return null;
		}
		return (TextView) rootView.findViewById(R.id.download_state);
	}

	/**
	 * Handler when user click on an attachment. This normally tells that an attachment must be downlaoded and this
	 * method will initialize the download.
	 * 
	 * @param listener
	 * @param fragmentDialog
	 * @param downloadClient
	 */
	public void handleAttachmentNotAvailableDialogClick(final AttachmentDownloadClient.DownloadUpdateListener listener, DialogFragment fragmentDialog, AttachmentDownloadClient downloadClient) {
		final Bundle extras = fragmentDialog.getArguments();
		if (extras != null) {
			final UrlBasedAttachment attachment = (UrlBasedAttachment) extras.getSerializable("EXTRA_ATTACHMENT");
			// The row shows the pending state before the download is started.
			addDownloadStateToMap(HttpDownloadState.PENDING, this.maps.get(0), context);
			if (attachment != null) {
				attachment.initDownload(context, downloadClient, listener);
			} else {
				LogEx.e("Attachment to download is null");
			}
		}
	}
	
	/**
	 * Handles an update of an attachment and will update the view
	 * 
	 * @param attachment
	 * @param info
	 */
	public void handleAttachmentUpdate(IDownloadableAttachment attachment, HttpDownloadInformation info) {
		handleAttachmentUpdate(attachment, info, this.maps.get(0), context);
		updateView();
	}

	
	// static methods //
	
	/**
	 * Handles an update of an attachment and will update the view of the passed map
	 * Can be used if this attachmentViewController is not the responsible one for this attachment
	 * 
	 * @param attachment
	 * @param info
	 * @param attachmentMap
	 * @param context
	 */
	public static void handleAttachmentUpdate(final IDownloadableAttachment attachment, final HttpDownloadInformation info, final Map<String, String> attachmentMap, Context context) {
		if (attachmentMap != null) {
			final String path = attachmentMap.get(AttachmentViewController.ATTACHMENT_PATH);
			// Several rows may share one listener, so an update is applied only to the row for the
			// same local path.
			if (path != null && path.equals(attachment.getLocalPath())) { // so it is only updating the wanted view
				attachmentMap.put(AttachmentViewController.ATTACHMENT_PROGRESS, "" + info.getDownloadProgressInPercent());
				
					addDownloadStateToMap(info.getStatus(), attachmentMap, context);
				
				// A failed download drops its progress. A successful one also takes the final file
				// size.
				if (info.getStatus().equals(HttpDownloadState.FAILED)) {	
					removeDownloadProgressInfo(attachmentMap);
				} else if (info.getStatus().equals(HttpDownloadState.SUCCESSFUL)) {
					handleAttachmentFinished(attachment, attachmentMap, context);
				}
				// Without a known total, both byte counters are hidden. With one, the total gets a
				// leading "/" so the two views read as downloaded/total.
				if (info.getTotalBytes() == null || info.getTotalBytes().equals(0L)) {
					attachmentMap.remove(AttachmentViewController.DOWNLOAD_TOTAL_BYTES);
					attachmentMap.remove(AttachmentViewController.DOWNLOAD_BYTES_DOWNLOADED);
				} else {
					attachmentMap.put(AttachmentViewController.DOWNLOAD_TOTAL_BYTES, "/" + FileSizePrinter.getFileSize(info.getTotalBytes()));
					attachmentMap.put(AttachmentViewController.DOWNLOAD_BYTES_DOWNLOADED, FileSizePrinter.getFileSize(info.getDownloadedBytes()));
				}
			} else {
				LogEx.v("Not matching");
			}
		}
	}
}
