/*
 * Browses a document tree held by DocumentContentProvider one directory per activity instance:
 * tapping a directory starts a new instance with that node and its accumulated path in the intent,
 * and tapping a file opens it through DocumentShowDialog. A cursor loader fills the list, and
 * typing in the search field restarts a second loader that matches names across all descendants of
 * the current node. Opening a file stores it as documentCurrentlyOpened, so that when the activity
 * resumes a read-confirmation prompt can be offered. Confirming runs a configured action
 * definition through ActionChooser, and once it is sent the document is flagged as acknowledged.
 * Both pending documents are kept across recreation through the saved instance state, and
 * finishing the root instance or pressing home triggers cleanup of protected documents.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.document.Directory;
import de.obvitix.mobile.android.spedionapp.model.document.Document;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentConfirmationMessageBuilder;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.model.document.ReadConfirmationActionDefinitionList;
import de.obvitix.mobile.android.spedionapp.model.document.ReadConfirmationInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementLogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.document.NestedSetNode;
import de.obvitix.mobile.android.spedionapp.service.document.cleanup.DocumentCleaner;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooser;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.ui.action.IOnActionChosenHandler;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListenerWithFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ParcelableSingleChoiceElement;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.loader.content.Loader;

public class DocumentManagementActivity 
extends AbstractActionDataServiceClient 
implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>, IDocumentActivity, IOnActionChosenHandler, OnSingleChoiceDialogListenerWithFragment, ObvitixTextDialogFragment.DialogFragmentListener {
	private static final long serialVersionUID = 4685955063675825691L;
	/*
	 * Optionales Extra, welches gesetzt werden kann wenn direkt ein bestimmtes File per Namen gezeigt werden soll
	 */
	public static final String EXTRA_FILE_TO_OPEN = "FILE_NAME";
	/**
	 * Filtert die Dokumentenliste auf diesen Namen. Erzeugt keine Dialoge fuer
	 * genau ein gefundenes Dokument.
	 */
	public static final String EXTRA_FILTER_FOR_NAME = "EXTRA_FILTER_FOR_NAME";
	public static final String EXTRA_OPEN_PARENT_OF_DOCUMENT = "EXTRA_OPEN_PARENT_OF_DOCUMENT";
	/**
	 * Dialog id passed to DocumentShowDialog.show, both here and by
	 * DocumentManagementFileOpenHelper; onCreateDialog answers it with a non-cancelable progress
	 * dialog.
	 */
	public static final int FILE_OPEN_DIALOG_ID = 123;
	/**
	 * Both loaders deliver into the same adapter through onLoadFinished: DEFAULT_LOADER lists
	 * direct children, and FILTER_LOADER runs the name search.
	 */
	private static final int DEFAULT_LOADER = 11;
	private static final int FILTER_LOADER = 12;
	/**
	 * PARENT carries the serialized NestedSetNode of the directory to list, and PATHNAME carries
	 * the display path up to and including it, ending in "/".
	 */
	public static final String PARENT = "PARENT_ID";
	public static final String PATHNAME = "PATHNAME";
	/**
	 * Starts empty and is only appended to in setPathName; an empty value marks the root listing,
	 * which isInRoot and the back bar rely on.
	 */
	private String currentPath = "";

	private static final String SAVE_DOCUMENT_ID_CONFIRMATION_ACTION = "SAVE_DOCUMENT_ID_CONFIRMATION_ACTION";
	private static final String SAVE_DOCUMENT_ID_CURRENTLY_OPENED = "SAVE_DOCUMENT_ID_CURRENTLY_OPENED";

	private static final String TAG_START_READ_RECEIPT_DIALOG = "START_READ_RECEIPT_DIALOG";

	/**
	 * Set just before ActionChooser starts and read again in onActionChosen after the chooser
	 * returns, so it is also written to the saved instance state.
	 */
	private DocumentFile documentForConfirmationAction;
	/**
	 * Set in openDocument and cleared in onResumeFragments, so the read-confirmation prompt
	 * appears at most once per opening.
	 */
	private Document documentCurrentlyOpened;
	private static final String FILTER = "Filter";
	/**
	 * Directories sort before files, and each group is sorted by name.
	 */
	private static final String DOCUMENT_ORDER = "isDirectory DESC, name ASC";

	private final String TAG_READ_OR_CONFIRM = "ReadOrConfirm";

	private androidx.cursoradapter.widget.CursorAdapter adapter;

	@Override
	public ContextWrapper getContext() {
		return this;
	}
	
	/**
	 * Only ever makes the warning visible; when SD storage exists the view keeps its layout
	 * visibility.
	 */
	private void checkSDCard() {
		if(!DeviceInfoHelper.hasSDStorage()){
			findViewById(R.id.no_sd_card_warning).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With no PARENT extra this lists the children of the root, otherwise the children of the
	 * given node, both in DOCUMENT_ORDER.
	 */
	private androidx.loader.content.CursorLoader getDefaultCursor() {
		NestedSetNode parentNode = getParentNode();
		if (parentNode == null) {
			return NestedSetNode.getChildrenOfRoot(getContext(), DocumentContentProvider.CONTENT_URI_GET_ALL_FILES, DOCUMENT_ORDER);
		} else {
			return parentNode.getChildrenLoader(this, DocumentContentProvider.CONTENT_URI_GET_ALL_FILES, DOCUMENT_ORDER);
		}
	}

	private EditText getEditTextSearch() {
		return (EditText) findViewById(R.id.et_search);
	}

	/**
	 * A null or empty filter falls back to the plain child listing. Otherwise all descendants are
	 * searched, so matches inside subdirectories show up too; typing plan, for example, gives the
	 * condition name LIKE '%plan%'.
	 */
	private androidx.loader.content.CursorLoader getFilterCursor(String filterValue) {
		if (filterValue == null || filterValue.equals("")) {
			LogEx.v("getFilterCursor - Default");
			return getDefaultCursor();
		} else {
			NestedSetNode parentNode = getParentNode();
			// single quotes are doubled so the filter text stays inside the SQL string literal
			String whereClause = "name LIKE '%" + filterValue.replace("'", "''") + "%'";
			LogEx.v("getFilterCursor - Where " + whereClause);
			if (parentNode == null) {
				return NestedSetNode.getAllDescendantsOfRootLoader(this, DocumentContentProvider.CONTENT_URI_GET_ALL_FILES,
						whereClause, DOCUMENT_ORDER);
			} else {
				return parentNode.getAllDescendantsLoader(this, DocumentContentProvider.CONTENT_URI_GET_ALL_FILES,
						whereClause, DOCUMENT_ORDER);
			}
		}
	}

	/**
	 * Null means the activity was started without a PARENT extra, which is treated as the root.
	 */
	private NestedSetNode getParentNode() {
		if (getIntent() == null || !getIntent().hasExtra(PARENT)) {
			return null;
		}
		NestedSetNode node = (NestedSetNode) getIntent().getSerializableExtra(PARENT);
		return node;
	}

	/**
	 * The adapter starts with a null cursor and gets its data only when onLoadFinished swaps it
	 * in; row clicks pass the row id on to onDocumentClick.
	 */
	private void initDocumentAdapter() {
		getSupportLoaderManager().initLoader(DEFAULT_LOADER, null, this);

		adapter = new DocumentCursorAdapter(this, null);
		ListAdapterHelper.setListAdapter(this, adapter);

		ListView listView = ListAdapterHelper.getListView(this);
		listView.setTextFilterEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onDocumentClick(id);
			}
		});

		setTextFilter();
	}

	/**
	 * Queries the row again by id instead of using the adapter cursor. A directory opens a child
	 * listing with its name and "/" appended, so "Tours/" plus "Week1" becomes "Tours/Week1/". An
	 * empty result does nothing, and the cursor is closed in every case.
	 */
	private void onDocumentClick(long id) {
		Cursor c = getContentResolver().query(DocumentContentProvider.getSingleFileURI(id), null, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					if (Document.isDir(c)) {
						Document item = new Directory(c);
						showChildren(item, currentPath + item.getName() + "/");
					} else {
						DocumentFile item = new DocumentFile(c);
						showDocument(item);
					}
				}
			} finally {
				c.close();
			}
		}
	}

	/**
	 * On the first opening this sets the opened flag, clears notifyDriver on any read-confirmation
	 * info, and writes the values back for the row whose documentId equals the customer tree entry
	 * id. On every call the file is remembered for the later prompt and shown with no request
	 * code.
	 */
	private void openDocument(DocumentFile documentFile) {
		this.documentCurrentlyOpened = documentFile;
		if (!documentFile.isOpenedOnceAtLeast()) {
			documentFile.setOpenedOnceAtLeast(true);
			ReadConfirmationInfo readConfirmationInfo = documentFile.getReadConfirmationInfo();
			if (readConfirmationInfo != null) {
				readConfirmationInfo.setNotifyDriver(Boolean.FALSE);
			}
			getContentResolver().update(documentFile.getContentProviderUri(DocumentContentProvider.CONTENT_URI_BASE),
					documentFile.getValues(), "documentId = " + documentFile.getCustomerTreeEntryId(), null);
		}
		DocumentShowDialog.getInstance(this).show(documentFile, FILE_OPEN_DIALOG_ID, null);
	}

	/**
	 * Does nothing before initDocumentAdapter has created the adapter. restartLoader replaces the
	 * previous filter query, so each edit yields only one active search.
	 */
	private void setFilteredLoader(String filterValue) {
		if (adapter != null) {
			Bundle filterBundle = new Bundle();
			filterBundle.putString(FILTER, filterValue);
			getSupportLoaderManager().restartLoader(FILTER_LOADER, filterBundle, this);
		}
	}

	/**
	 * When the path is empty the back bar is hidden; otherwise the path is shown as its text.
	 */
	private void setPathName() {

		if (getIntent() != null) {
			if (getIntent().hasExtra(PATHNAME)) {
				if (getIntent().getStringExtra(PATHNAME) != null) {
					currentPath += getIntent().getStringExtra(PATHNAME);
				}
			}
		}
		if (currentPath == null || currentPath.length() == 0) {
			((RelativeLayout) findViewById(R.id.document_layout_directory_back)).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.txt_document_path)).setText(currentPath);
		}
	}

	/**
	 * The list's own text filter is turned off, so searching goes only through the loader.
	 * afterTextChanged also fires for programmatic setText, such as the one in onResume.
	 */
	private void setTextFilter() {
		ListView lv = ListAdapterHelper.getListView(this);
		lv.setTextFilterEnabled(false);
		getEditTextSearch().addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				setFilteredLoader(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	/**
	 * This instance stays on the back stack beneath the child listing; onClickBack finishes the
	 * child to return one level up.
	 */
	private void showChildren(NestedSetNode item, String aktpath) {
		Intent i = new Intent();
		i.putExtra(PARENT, item);
		i.putExtra(PATHNAME, aktpath);
		startActivity(DocumentManagementActivity.class, i);
	}

	/**
	 * When an acknowledgement is still pending and the file was opened before, the user chooses
	 * between opening and confirming. Both choices carry the same file, and onChoice tells them
	 * apart by label. A file never opened goes straight to openDocument, so the first view never
	 * offers confirmation.
	 */
	private void showDocument(DocumentFile item) {
		if (item.hasUndoneAcknowledgeAction() && item.isOpenedOnceAtLeast()) {
			SingleChoiceDialogFragment.newInstance(getString(R.string.document_read_confirmation_choice_title),
					new ParcelableSingleChoiceElement[] {
							new ParcelableSingleChoiceElement(getString(R.string.document_read_confirmation_open_document), item),
									new ParcelableSingleChoiceElement(getString(R.string.document_read_confirmation_read_confirmation),
											item) })
					.show(getSupportFragmentManager(), TAG_READ_OR_CONFIRM);
		} else {
			openDocument(item);
		}
	}

	private void triggerProtectedDocumentCleanup() {
		new DocumentCleaner(this).doCleanupOfProtectedDocuments(true);
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_title_activity_documents);
	}

	/**
	 * Returns the second-to-last path segment: "A/B/" splits to ["A","B"] and gives "A", while
	 * "A/" splits to ["A"] and gives null, because split drops trailing empty strings.
	 */
	public String getCurrentDirectoryParentName() {
		if ((currentPath != null) && (currentPath.contains("/"))) {
			String[] pathElements = currentPath.split("/");
			if (pathElements.length > 1) {
				return pathElements[pathElements.length - 2];
			}
		}
		return null;
	}


	@Override
	public List<DataType> getDataTypes() {
		return null;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}

	public boolean isInRoot() {
		if (currentPath == null || currentPath.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Fills the chosen action with data from documentForConfirmationAction, sends the resulting
	 * bundle through process, and logs the confirmation. The update passes no where clause, since
	 * the document URI itself selects the row.
	 */
	@Override
	public void onActionChosen(Action action, ActionDefinition actionDefinition) {
		LogEx.v("ActionChosen");
		try {
			DocumentConfirmationMessageBuilder b = new DocumentConfirmationMessageBuilder(action);
			SendProcessBundle process = new SendProcessBundle(b.fillActionWithInformation(documentForConfirmationAction));
			process(process.buildBundle());
			DocumentManagementLogFileWriter.writeLog("send Document read confirmation: " + documentForConfirmationAction.getName());
		} catch (IOException e) {
			LogEx.e(e);
			return;
		}
		// The acknowledgement flag is written only after the bundle was built and sent without
		// IOException.
		ContentValues values = new ContentValues();
		values.put("ackActionPerformed", Boolean.TRUE);
		getContentResolver().update(documentForConfirmationAction.getContentProviderUri(DocumentContentProvider.CONTENT_URI_BASE),
				values, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ActionChooser sees every result before the superclass handles it.
		ActionChooser.getInstance(this, this, this).analyseActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onChoice(String tag, Object element, String fragmentTag) {
		// The tag is the label of the chosen element; any label other than the read-confirmation
		// one opens the document.
		if (tag.equals(getString(R.string.document_read_confirmation_read_confirmation))) {
			onDocumentDeliveryReceiptClicked((DocumentFile) element);
		} else {
			openDocument((DocumentFile) element);
		}
	}

	@Override
	public void onClick(String tag, Object element, String fragmentTag) {
	}

	public void onClickBack(View v) {
		finish();
	}

	/**
	 * The requested file is opened before the layout is set. Passing true allows the helper to
	 * finish this activity, for example when the user confirms the not-found dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Open the file from Intent
		String fileToOpen = getIntent().getStringExtra(EXTRA_FILE_TO_OPEN);
		if (fileToOpen != null && !fileToOpen.isEmpty()) {
			DocumentManagementFileOpenHelper.openDocumentWithName(this, fileToOpen, AttachmentChooser.OPEN_DOCUMENT_ACTIVITY_RESULT, true);
		}
		
		setContentView(R.layout.layout_document_management_activity);

		checkSDCard();
		
		setPathName();
		initDocumentAdapter();
		// The currently-opened entry may hold a NestedSetNode that is not a Document. In that case
		// the cast failure is reported to CrashHandler with the node id and class name, and the
		// field stays null.
		if (savedInstanceState != null) {
			documentForConfirmationAction = (DocumentFile) savedInstanceState.get(SAVE_DOCUMENT_ID_CONFIRMATION_ACTION);
			try {
				documentCurrentlyOpened = (Document) savedInstanceState.getSerializable(SAVE_DOCUMENT_ID_CURRENTLY_OPENED);
			} catch (ClassCastException e) {
				NestedSetNode nestedSetNode = (NestedSetNode) savedInstanceState.getSerializable(SAVE_DOCUMENT_ID_CURRENTLY_OPENED);
				if (nestedSetNode != null) {
					CrashHandler.getInstance().logException(
							new ClassCastException("Could not cast nestedSetNode " + nestedSetNode.id + " "
									+ nestedSetNode.getClass().getName()));
				} else {
					CrashHandler.getInstance().logException(new ClassCastException("Could not cast nestedSetNode null"));
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// DocumentShowDialog requests this id through the activity and gets a progress dialog that
		// the user cannot cancel.
		if (id == FILE_OPEN_DIALOG_ID) {
			DocumentShowDialog.getInstance(this);

			ProgressDialog progressDialog = new ProgressDialog(this);

			progressDialog.isIndeterminate();
			progressDialog.setTitle("Bitte warten...");
			progressDialog.setMessage("Die Datei wird geöffnet.");
			progressDialog.setCancelable(false);

			return progressDialog;

		}
		// All other ids are delegated to ActionChooser, and the superclass handles them only when
		// the chooser returns null.
		Dialog dialog = ActionChooser.getInstance(this, this, this).getDialoge(id);
		if (dialog != null) {
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		if (id == DEFAULT_LOADER) {
			return getDefaultCursor();
		} else if (id == FILTER_LOADER) {
			// The filter text comes from the bundle built in setFilteredLoader; unknown ids fall
			// back to the default listing.
			return getFilterCursor(bundle.getString(FILTER));
		} else { 
			return getDefaultCursor();
		}
	}

	@Override
	public void onDataServiceConnected() {
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		// Reacts only to the read-receipt prompt, whose document was placed in the fragment
		// arguments in onResumeFragments.
		if (dialog.getTag().equals(TAG_START_READ_RECEIPT_DIALOG)) {
			onDocumentDeliveryReceiptClicked((DocumentFile) dialog.getArguments().getSerializable(SAVE_DOCUMENT_ID_CURRENTLY_OPENED));
		}
	}

	@Override
	public void onDocumentDeliveryReceiptClicked(DocumentFile document) {
		// Looks up an action definition whose label equals the document's acknowledge action, in
		// an XML list stored in the preferences. If one is found, the document is remembered and
		// the chooser is started with the quoted file name as signature variable, and the result
		// arrives in onActionChosen. If none is found, an error dialog names the label. Any
		// exception is only logged. A document with nothing pending, or one never opened, goes
		// through showDocument instead.
		if (document.hasUndoneAcknowledgeAction() && document.isOpenedOnceAtLeast()) {
			try {
				ActionChooser actionChooser = ActionChooser.getInstance(this, this, this);
				String actionLabel = document.getAcknowledgeAction();

				String serializedXML = PrefsHelper.loadPref(this, "DOCUMENT_MANAGEMENT_READ_CONFIRMATION_ACTION_DEFINITION");
				ActionDefinition actionDefinition = null;
				if ((serializedXML != null) && (serializedXML.length() > 0)) {
					actionDefinition = ((ReadConfirmationActionDefinitionList) SimpleXMLSerializer.deserializeFromString(ReadConfirmationActionDefinitionList.class, serializedXML))
							.loadDefinitionWithLabel(actionLabel);
				}

				if (actionDefinition != null) {
					this.documentForConfirmationAction = document;
					HashMap<String, String> additionalInterpretationParams = new HashMap<String, String>();
					additionalInterpretationParams.put("EXTRA_SIGNATURE_CONTENT_VARIABLE", "\"" + document.getName() + "\"");
					actionChooser.processActionDefinition(null, actionDefinition, "1", 0, this,
							additionalInterpretationParams, ActionChooserInfos.getDefaultActionChooserInfos(), false);
				} else {
					TextDialog.get(
							this,
							getString(R.string.lbl_task_error_header), MessageFormatWithQuoteEscaping.format(
									getString(R.string.document_read_confirmation_definition_not_found), actionLabel),
							getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Do nothing
								}
							}).show();
				}
			} catch (Exception e) {
				LogEx.e(e);
			}
		} else {
			showDocument(document);
		}
	}

	@Override
	public void onHomeClick() {
		super.onHomeClick();
		// Home cleans up protected documents from any directory level, not only from the root.
		triggerProtectedDocumentCleanup();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the adapter's cursor when the loader's data becomes invalid.
		adapter.swapCursor(null);
	}

	@Override
	public void onSingleChoiceDialogBackPressed(String tag) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Filter for Name from Intent
		if (getIntent().hasExtra(EXTRA_FILTER_FOR_NAME)) {
			String filterText = getIntent().getStringExtra(EXTRA_FILTER_FOR_NAME);
			EditText filterField = (EditText) findViewById(R.id.et_search);
			filterField.setText(filterText);
			if (filterText != null) {
				setFilteredLoader(filterText);
			}
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// The prompt is offered only while an acknowledgement is still pending, and the field is
		// cleared before showing so the dialog appears only once.
		if (documentCurrentlyOpened != null && documentCurrentlyOpened.hasUndoneAcknowledgeAction()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(SAVE_DOCUMENT_ID_CURRENTLY_OPENED, documentCurrentlyOpened);
			DialogFragment dialogFragment = ObvitixTextDialogFragment.newInstance(getString(R.string.document_read_confirmation_title),
					MessageFormatWithQuoteEscaping.format(getString(R.string.document_read_confirmation_text),
							documentCurrentlyOpened.getName()), getString(R.string.document_read_confirmation_now),
					getString(R.string.document_read_confirmation_later), bundle);
			documentCurrentlyOpened = null;
			dialogFragment.show(getSupportFragmentManager(), TAG_START_READ_RECEIPT_DIALOG);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(SAVE_DOCUMENT_ID_CONFIRMATION_ACTION, documentForConfirmationAction);
		outState.putSerializable(SAVE_DOCUMENT_ID_CURRENTLY_OPENED, documentCurrentlyOpened);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		// Obtains the chooser bound to this activity before it becomes visible; onStop releases
		// those references again.
		ActionChooser.getInstance(this, this, this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActionChooser.removeReferencesToActivity(this);
		
		// Cleanup runs only when the root instance is finishing, not when a subdirectory closes or
		// the activity is only stopped.
		if(isInRoot() && isFinishing()){
			triggerProtectedDocumentCleanup();
		}
	}

	@Override
	public void onActionDefinitionChosen(ActionDefinition actionDefinition, Activity executors, ActionChooserInfos actionChooserInfos) {
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		// Supplies empty creation extras for view models.
		return CreationExtras.Empty.INSTANCE;
	}
}
