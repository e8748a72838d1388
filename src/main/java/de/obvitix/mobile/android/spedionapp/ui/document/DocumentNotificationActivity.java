/*
 * Lists documents that still await a read confirmation or driver notification, and lets the driver
 * open each one in the document browser. Each resume clears the shared row list, reloads the
 * documents from DocumentContentProvider and finishes the screen when there are none. Otherwise it
 * fills the rows, updates the header and schedules notification responses. Each row is a map whose
 * CONTENT key holds a Document; the view binder draws the row from it and, on tap, builds the
 * folder path from the document's parents.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ActionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.document.CursorBasedDocumentList;
import de.obvitix.mobile.android.spedionapp.model.document.Document;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentConfirmationMessageBuilder;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementLogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.document.NestedSetNode;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.notification.NotificationContent;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.res.RessourcesHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Document Notification activity
 */
public class DocumentNotificationActivity extends AbstractActionDataServiceClient {

	/**
	 * Key under which each row map stores its Document. It is also the only from-key given to the
	 * SimpleAdapter, so the view binder receives the Document as its data.
	 */
	public static final String CONTENT = "CONTENT";

	/**
	 * Created in onCreate. addItem and onResume call notifyDataSetChanged on it, so they depend on
	 * onCreate having run first.
	 */
	private SimpleAdapter adapter = null;
	
	/** List holding the notification entries */
	private final List<Map<String, Object>> map = new LinkedList<Map<String,Object>>();
	/**
	 * Starts with no elements. Being static, the same list is returned by getDataTypes for every
	 * instance of the activity.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {

		private static final long serialVersionUID = 7502183679063594063L;

	};
	private SimpleAdapter.ViewBinder viewBinder = createViewBinder();

	/**
	 * Rows are matched with Document.equals, so a document added twice keeps one row whose CONTENT
	 * is replaced by the later instance. Every new row gets CONTENT at once, which
	 * findMapByContent relies on.
	 */
	private void addItem(final Document notificationContent) {
		// reuse an existing entry for the same document
		Map<String, Object> map = findMapByContent(notificationContent);
		if (map == null) {
			map = new HashMap<String, Object>();
			this.map.add(map);
		}

		map.put(CONTENT, notificationContent);

		adapter.notifyDataSetChanged();
	}

	/**
	 * Handles only Document values: it sets the name, adds the confirmation text only while an
	 * acknowledge action is undone, installs the click handler and returns true so SimpleAdapter
	 * skips its own binding. Any other value returns false and is bound by SimpleAdapter.
	 */
	private SimpleAdapter.ViewBinder createViewBinder() {
		return new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(final View view, final Object data, final String textRepresentation) {
				if (data instanceof Document) {
					final Document notificationContent = (Document) data;
					((TextView) view.findViewById(R.id.textViewDocumentName)).setText(notificationContent
									.getName());
					if(notificationContent.hasUndoneAcknowledgeAction()) {
						((TextView) view.findViewById(R.id.textViewReadConfirmation))
						.setText(R.string.document_notification_text_confirmation_requested);
					}
					
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							
							NestedSetNode node = notificationContent;
							
							// Parents are read in ascending lft order. The loop appends each name
							// with a trailing slash, and the last row read stays in parent and is
							// passed on as PARENT_ID. With no rows, parent stays null and the path
							// is empty.
							Cursor parentCursor = node.getParents(DocumentNotificationActivity.this, DocumentContentProvider.CONTENT_URI_BASE, null, "lft ASC");
							Document parent = null;
							StringBuilder builder = new StringBuilder(32);
							if(parentCursor.moveToFirst()) {
								do {
									parent = new Document(parentCursor);
									builder.append(parent.getName());
									builder.append("/");
								}while(parentCursor.moveToNext());
							}
							
							// drop the first path segment
							int index = builder.indexOf("/");
							// Example: for "Root/Trips/Week/" the index is 4, and delete(0, 5)
							// leaves "Trips/Week/". An index of 0 or -1 leaves the builder
							// unchanged.
							if(index > 0) {
								builder.delete(0,index+1);
							}
							
							Intent intent = new Intent(DocumentNotificationActivity.this, DocumentManagementActivity.class);
							intent.putExtra("PARENT_ID", parent);
							intent.putExtra("PATHNAME", builder.toString());
							intent.putExtra("EXTRA_FILTER_FOR_NAME",notificationContent.getName());
							DocumentNotificationActivity.this.startActivity(intent);
						}
					});
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * Scans rows linearly and returns the first whose CONTENT equals the given node, or null.
	 * Calling equals on the stored value requires every row to have CONTENT set.
	 */
	private Map<String, Object> findMapByContent(final NestedSetNode notificationContent) {
		for (final Map<String, Object> map : this.map) {
			if (map.get(CONTENT).equals(notificationContent)) {
				return map;
			}
		}

		return null; // not found
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.document_notification_title);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		DocumentManagementLogFileWriter.writeLog("NotificationActivity created:" + this);
		
		setContentView(R.layout.layout_document_notification_activity);
		adapter = new SimpleAdapter(this, map, R.layout.layout_document_notification_activity_list_item, new String[] {
				CONTENT}, new int[] {
				R.id.notificationContentView});
		adapter.setViewBinder(viewBinder);
		ListAdapterHelper.setListAdapter(this, adapter);

		super.onCreate(savedInstanceState);
	}

	public void onOkClick(final View view) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clearing first makes the rows reflect only the current query. An empty result finishes
		// the activity before the header or the responses are touched. A null result leaves the
		// list empty and only refreshes the adapter.
		map.clear();

		CursorBasedDocumentList notificationContentList = DocumentContentProvider.getDocumentsWithOpenReadConfirmationOrNotification(getContentResolver());
				
		if (notificationContentList != null) {
			if(notificationContentList.getSize() == 0) {
				finish();
				return;
			}
			
			Iterator<Document> contentIterator = notificationContentList.iterator();
			while (contentIterator.hasNext()) {
				addItem(contentIterator.next());
			}
			
			this.setHeaderText(notificationContentList);
			this.sendNotificationResponseForNewDocuments(notificationContentList);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Removes every document that needs no driver notification from the list returned by
	 * getLoadedElements, then posts the remainder. The Handler is bound to the thread running
	 * onResume, so the responses run after onResume returns.
	 */
	private void sendNotificationResponseForNewDocuments(
			CursorBasedDocumentList notificationContentList) {
		
		List<Document> loadedElements = notificationContentList.getLoadedElements();
		for (Iterator<?> iterator = loadedElements.iterator(); iterator.hasNext();) {
			final Document document = (Document) iterator.next();
			if(!document.needsDriverNotification()) {
				iterator.remove();
			}
		}
		
		// send the responses later on the main looper
		new Handler().post(new SendNotificationResponseRunnable(loadedElements, this));
	}

	
	/**
	 * Example: a size of 3 formats the multiple-documents string with 3, while a size of 1 uses
	 * the fixed single text. A size of 0 never arrives here because onResume finishes first.
	 */
	private void setHeaderText(CursorBasedDocumentList notificationContentList) {
		TextView headerText = (TextView) this.findViewById(R.id.header_new_documents);
		
		int size = notificationContentList.getSize();
		if(size > 1) {
			headerText.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.document_notification_header_multiple), size));
		}
		else {
			headerText.setText(R.string.document_notification_header_single);
		}
		
	}

	/**
	 * A null or empty icon name hides the image with GONE so it takes no space. Otherwise the name
	 * is resolved to a drawable id and the image is shown.
	 */
	protected void setIcon(final View view, final NotificationContent notificationContent) {
		ImageView icon = (ImageView) view.findViewById(R.id.imageView1);
		if (notificationContent.getIcon() != null && !notificationContent.getIcon().equals("")) {
			icon.setImageResource(RessourcesHelper
					.getDrawableIdByName(notificationContent.getIcon(), this));
			icon.setVisibility(View.VISIBLE);
		}
		else {
			icon.setVisibility(View.GONE);
		}
	}

	protected void setText(final View view, final NotificationContent notificationContent) {
		TextView text = (TextView) view.findViewById(R.id.textView1);
		text.setText(notificationContent.getText());
	}

	protected void setTextSize(final View view, final float textSize) {
		TextView text = (TextView) view.findViewById(R.id.textView1);
		text.setTextSize(textSize);
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {

		@Override
		public void visit(final ActionGetBundle actionGetBundle) {
			LogEx.v("Get Action Bundle;");
			processActionGetBundle(actionGetBundle);
		}

	};

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return getBundleVistor;
	}
	
	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}

	@Override
	public void onDataServiceConnected() {
	}
	
	/**
	 * Runs only when the SIGNEDIN preference is true. For each document it builds a fresh
	 * received-notification action, fills it with the document's information and processes a send
	 * bundle. An IOException is logged for that document and the loop moves on to the next one.
	 */
	private class SendNotificationResponseRunnable implements Runnable {

		private final List<Document> documents;
		private final ContextWrapper context;

		@Override
		public void run() {
			if(PrefsHelper.loadBooleanPref(context, "SIGNEDIN")) {
				if(documents != null) {
					for (final Document document : documents) {
						
						try {
							DocumentManagementLogFileWriter.writeLog("send Document notification response: " + document.getName());
							LogEx.i("send Document notification response: " + document.getName());
							
							final Action action = ActionDefinitionBuilder.getInstance(context)
									.getStaticActionDefinition(StaticActionDefinitionTypes.ReceivedDocumentNotification)
									.getAction(context);
							DocumentConfirmationMessageBuilder dcmb = new DocumentConfirmationMessageBuilder(action);
							process(new SendProcessBundle(dcmb.fillActionWithInformation(document)).buildBundle());
						} catch (final IOException e) {
							DocumentManagementLogFileWriter.writeLog("Error: " + document.getName() + " " + e.getMessage());
							LogEx.e(e);
						}	
					}
				}
			}
		}
		
		private SendNotificationResponseRunnable(List<Document> documents, ContextWrapper context) {
			this.documents = documents;
			this.context = context;
		}
	}
}
