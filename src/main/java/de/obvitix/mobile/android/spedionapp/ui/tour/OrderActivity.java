/*
 * Shows one order of a tour stop as two lists: read-only details and editable entries, with the
 * editable ones either in the same list or in a second list. Rows are built from the order's view
 * definition into key/value maps that SimpleAdapters render inside separated and merged adapters.
 * A tap on an editable row opens an editor chosen by value type; every result passes through
 * validateValue and then setNewValue, which writes it into the order and calls doAutomaticSteps to
 * open the next open required input or workflow action. Incoming tour updates or deletions either
 * refresh the views or show a cancellation dialog. Leaving the activity runs order processing and
 * sends the whole tour back as an update bundle.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import de.obvitix.mobile.android.base.util.validation.IValidatiorWithTitleAndCustomButtons;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInputItem;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TourVersionDowngradeExceptionProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ValueByXmlAttributeSelectorWithTranslation;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IOrderScanListener;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.OrderProcessingDefinitionGroup;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.OrderProcessingTriggerPoints;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.OrderViewDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ValueType;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ViewDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ViewDefinitionEntryFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.AttachmentFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.FormattedText;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.FormattedTextViewBinder;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HighlightViewBinder;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HighlightingInfo;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultListener;
import de.obvitix.mobile.android.spedionapp.model.workflow.Workflow;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooser;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner.CameraOrderScanner;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.AbstractWorkflowDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedListener;
import de.obvitix.mobile.android.spedionapp.ui.util.SingleClickListener;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.adapter.SeparatedListAdapter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.DecimalDigitsInputFilter;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.TourUpdateHeader;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.NumberPickerDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialogFragment;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class OrderActivity extends AbstractWorkflowDataServiceClient
		implements IOnActivityResultForwarder, ObvitixTextDialogFragment.DialogFragmentListener, TextEditDialogFragment.OnTextDialogFragmentListener,
		NumberPickerDialogFragment.OnNumberPickerFragmentListener {

	/**
	 * Fragment tags and argument keys shared between the dialog-opening methods and the callbacks
	 * that read the dialog arguments back.
	 */
	private static String TAG_NUMBER_PICKER = "TAG_NUMBER_PICKER";
	private static String TAG_TEXT_EDIT = "TAG_TEXT_EDIT";
	private static String EXTRA_KEY = "EXTRA_KEY";
	private static String EXTRA_POSITION = "EXTRA_POSITION";
	private static String EXTRA_FORMAT = "EXTRA_FORMAT";
	/**
	 * Holds a single entry, TOUR; the update bundles sent on finish take their data type from
	 * index 0 of this list.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>(){private static final long serialVersionUID=-5670176584050267426L;{add(DataType.TOUR);}};
	/**
	 * Listeners are notified once: informOnActivityResultListeners clears the whole list after
	 * each result has been forwarded.
	 */
	private List<IOnActivityResultListener> activityResultListeners = new ArrayList<IOnActivityResultListener>(1);
	private AdapterView.OnItemClickListener onListItemClickListener;
	/**
	 * Row-map keys for the check icon and for the marker that a required input is still open;
	 * doAutomaticSteps searches the editable rows for that marker.
	 */
	private static String ORDER_DETAILS_EDITABLE_ICON = "ORDER_DETAILS_EDITABLE_ICON";
	private static String ORDER_DETAILS_EDITABLE_IS_NOT_DONE = "ORDER_DETAILS_EDITABLE_IS_NOT_DONE";;
	/**
	 * Backing lists of the editable and read-only SimpleAdapters; they are cleared and refilled in
	 * place, so the adapters keep the same list instances.
	 */
	private final List<HashMap<String, Object>> orderDetailsEditableKeyValueList = new ArrayList<HashMap<String, Object>>();
	private final List<HashMap<String, Object>> orderDetailsKeyValueList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Row-map key set on every row built by addToKeyValueList; the list click handler only opens
	 * an editor for rows that carry it, which separates them from section headers.
	 */
	public static final String ORDER_EDIT = "OrderEdit";
	private SimpleAdapter orderDetailsEditableAdapter = null;
	private SimpleAdapter orderDetailsAdapter = null;
	/**
	 * The second merge and separated adapters exist only in the split layout, where the editable
	 * entries live in a second ListView.
	 */
	private MergeAdapter mergeAdapter = null;
	private MergeAdapter mergeAdapter2 = null;
	private SeparatedListAdapter separatedListAdapter = null;
	private SeparatedListAdapter separatedListAdapter2 = null;
	private LanguageTranslator translator = null;
	private PlaceActivityBundle placeActivityBundle = null;
	private TourUpdateHeader updateInfo;
	private Place selectedPlace = null;
	private Order selectedOrder = null;
	private ActionChooserInfos actionChooserInfos;
	
	private StornoHelper stornoHelper;
	
	private OrderActivityViewModel viewModel;
	

	/**
	 * Runs doAutomaticSteps again whenever a workflow input ends, so required inputs and workflow
	 * actions follow one another without taps; registered in onCreate and removed in onDestroy.
	 */
	private IOnWorkflowFinishedListener automaticStepsWorkflowListener = new IOnWorkflowFinishedListener(){
		@Override
		public void onWorkflowInputFinished(WorkflowAction workflowAction, ActionDefinition acitonDef)
		    {
		    	doAutomaticSteps();
		    }
		@Override
    public String getListenerName()
	    {
		    return "AutomaticOrderSteps";
	    }};
	
	
	/**
	 * Set when the tour update bundle has been sent, so onPause does not send a second one after
	 * updateOrderOnFinish; onStart clears it again.
	 */
	private boolean sendUpdateBundleOnFinished = false;
	/**
	 * Reacts to data-service bundles for the shown tour: a deletion or a change that drops the
	 * place or order leads to a cancellation dialog, any other change reloads the order and
	 * refreshes all views.
	 */
	private final IProcessBundleVisitor processBundleVisitor = new AbstractProcessBundleVistor() {
		@Override
		public void visit(DeleteProcessBundle bundle) {
			try {
				IMessage msg = bundle.getMsg();
				if (msg instanceof TourMessage) {
					TourMessage tourMsg = (TourMessage) msg;
					LogEx.v("Tour "+tourMsg.getID()+" was deleted");
					// Only a deletion of the tour shown here matters; other tours are only logged.
					if (placeActivityBundle != null && placeActivityBundle.tour != null && tourMsg.getID().equals(placeActivityBundle.tour.getID())) {
						OrderActivity.this.showDialog(StornoHelper.ID_TOUR_STORNO);
					}
				}
			} catch (Exception e) {
				LogEx.e(e);
			}
		}

		@Override
		public void visit(UpdateProcessBundle bundle) {
			if (bundle != null) {
				try {
					LogEx.v("Order Update  wurde empfangen!");
					IMessage msg = bundle.getMsg();
					if (msg instanceof TourMessage) {
						TourMessage tourMsg = (TourMessage) msg;
						// Handles the update case by case: an empty or null place list counts as a
						// cancelled tour, a missing place as a cancelled place, a missing order as
						// a cancelled order, and only when both are still present is the new tour
						// adopted.
						if (tourMsg.getID().equals(placeActivityBundle.tour.getID())) {
							if (tourMsg.placeList != null && tourMsg.placeList.size() > 0) {
								int foundPlaceId = stornoHelper.indexOfSelectedPlaceInPlaceList(tourMsg.placeList, getSelectedPlace());
								if (foundPlaceId > -1) {
									Place foundPlace = tourMsg.placeList.get(foundPlaceId);
									if (stornoHelper.orderListContainsSelectedOrder(foundPlace.orderList, getSelectedOrder())) {
										// The new tour replaces the old one before setOrderData,
										// because selectedPlace and selectedOrder are looked up
										// again by ID in this tour.
										placeActivityBundle.tour = tourMsg;
										setOrderData();
										updateOrderViews();
										LogEx.v("Order Update  war kein Storno");
									} else {
										LogEx.v("Order: Order storniert");
										if (!OrderActivity.this.isFinishing()) {
											OrderActivity.this.showDialog(StornoHelper.ID_ORDER_STORNO);
										}
									}
								} else {
									LogEx.v("Order: Place storniert");
									if (!OrderActivity.this.isFinishing()) {
										OrderActivity.this.showDialog(StornoHelper.ID_PLACE_STORNO);
									}
								}
							} else {
								LogEx.v("Order: Tour storniert");
								OrderActivity.this.showDialog(StornoHelper.ID_TOUR_STORNO);
							}

						}
					}
					LogEx.v("Order Update  wurde verarbeitet!");
				} catch (Exception e) {
					LogEx.e("Order Update Exception");
					LogEx.e(e);
				}
			}
		}

	// A tour version downgrade is not applied; only an error dialog is shown.
	@Override
	public void visit(TourVersionDowngradeExceptionProcessBundle bundle)
	  {
		try
		  {
		    ObvitixTextDialogFragment dialog = ObvitixTextDialogFragment.newInstance(OrderActivity.this.getString(R.string.error),OrderActivity.this.getString(R.string.tour_version_downgrade_error), OrderActivity.this.getString(R.string.ok), null);
		    dialog.show(OrderActivity.this.getSupportFragmentManager(), "TourVersionDowngradeException");
		  }
		catch (Exception e)
		  {
		    LogEx.e(e);
		  }
	  }
	};

	/**
	 * Stamps the action with the tour, place and order IDs and the current tour and place states
	 * before it is sent; needs a loaded tour, place and order.
	 */
	public void addAdditionalInfosToWorkflowActionBeforeSend(WorkflowAction workflowAction) {
		workflowAction.tourID = placeActivityBundle.tour.getID();
		workflowAction.placeID = selectedPlace.ID;
		workflowAction.orderID = selectedOrder.ID;
		workflowAction.tourState = placeActivityBundle.tour.status;
		workflowAction.placeState = selectedPlace.STATUS;
	}

	public void addOnActivityResultListener(IOnActivityResultListener listener) {
		activityResultListeners.add(listener);
	}

	/**
	 * Turns one view-definition entry into a row map and appends it to the given list. The value
	 * is read through the selector, run through XmlValueBaseFormater when the entry is marked
	 * formatted, and wrapped in FormattedText when the entry has a text format. The row also
	 * carries the data the editors need later: attribute key, value type, choice, translation
	 * flag, validation and entry format. Changed attributes are highlighted, and required entries
	 * get a checked or unchecked box depending on whether the input is done.
	 */
	protected void addToKeyValueList(List<HashMap<String, Object>> keyValueList, ViewDefinitionEntry entry, OrderDetailsType orderDetailsType,
			ValueByXmlAttributeSelectorWithTranslation selector) {
		// The translation flag is per entry, so it is set on the shared selector before every
		// read.
		selector.setTranslationEnabled(entry.translateValue);
		Object tempValue = null;
		if(entry.isFormatted)
			tempValue = XmlValueBaseFormater.format(selector, this.translator.translate(entry.attributeName), this);
		else
			tempValue = selector.getValueByXmlAttributeName(entry.attributeName, this);
		
		String tempStringValue = "";
		if(tempValue == null)
			tempStringValue = "";
		else
			tempStringValue = tempValue.toString();
		// empty or zero values are only hidden in the read-only list
		if ((tempStringValue.trim().equals("") || tempStringValue.equals("0")) && orderDetailsType == OrderDetailsType.Normal) {
			LogEx.v(entry.attributeName + " - discard ");
			return;
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(ORDER_EDIT, "true");
		map.put("key", entry.attributeName);
		if(tempValue instanceof String)
			tempValue = ((String)tempValue).replace("\\n","\n"); 
		if(entry.getTextFormat() != null)
		{
			if(entry.getTextFormat() instanceof AttachmentFormat)
			{
				// Translation is switched off while the raw AttachmentList is fetched, then
				// restored to the entry's setting for the remaining reads.
				selector.setTranslationEnabled(false);
				AttachmentList attachments = (AttachmentList)selector.getValueByXmlAttributeName(entry.attributeName, this);
				selector.setTranslationEnabled(entry.translateValue);
				if(attachments != null)
				{
					FormattedText text = new FormattedText();
					// The row only shows the number of attachments; the list itself travels in the
					// AttachmentFormat for the view binder.
					text.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_show_attachments), attachments.size()));
					text.setFormat(new AttachmentFormat(attachments));
					map.put("value",text);
				}
			}
			else
			{
				FormattedText text = new FormattedText();
				text.setText(tempValue != null ? tempValue.toString() : "");
				text.setFormat(entry.getTextFormat());
				map.put("value",text);
			}
		}
		else
			map.put("value", tempValue != null ? tempValue : "");
		// Attributes changed by the last tour update get a colored highlight; other rows get an
		// empty HighlightingInfo so the binder always finds one.
		if (selectedOrder.getTourUpdateUtility().isUpdatedKey(entry.attributeName)) {
			HighlightingInfo highlightInfo = new HighlightingInfo();
			map.put("HighlightingInfo", highlightInfo.CreateByColor(getContext()));
		} else {
			map.put("HighlightingInfo", new HighlightingInfo());
		}
		map.put("description",translator.translate(entry.getTitle()));
		map.put("valueType",entry.valueType);
		map.put("choice", entry.choice);
		map.put("translateValue", entry.translateValue);
		map.put("validation", entry.getInputValidation());
		map.put("ViewDefinitionEntryFormat", entry.getDefinitionEntryFormat());
		
		if (entry.isCheckRequired) {
			// An unchecked box also sets the not-done marker, which doAutomaticSteps uses to pick
			// the next entry to edit; setNewValue removes both once a value is set.
			if (selectedOrder.isRequiredInputDone(entry.attributeName)) {
				map.put(ORDER_DETAILS_EDITABLE_ICON, R.drawable.ic_check_box_checked_green);
			} else {
				map.put(ORDER_DETAILS_EDITABLE_ICON, R.drawable.ic_check_box_unchecked);
				map.put(ORDER_DETAILS_EDITABLE_IS_NOT_DONE, true);
			}
		} else {
			map.put(ORDER_DETAILS_EDITABLE_ICON, R.drawable.ic_right_menu);
		}

		keyValueList.add(map);
	}

	/**
	 * Writes the order back first, so the update is sent before the activity closes.
	 */
	protected void finishOrderActivity() {
		updateOrderOnFinish();
		finish();

	}

	@Override
	protected String getActionBarTitle() {
		// Example: index 3 and a translated type "Unloading" give the order label followed by " 3
		// - Unloading".
		return getString(R.string.txt_actionbar_order) + " " + selectedOrder.getIndex() + " - " + translator.translate(selectedOrder.getTypeString(this));
	}

	protected List<? extends IValueByXmlAttributeNameSelector> getChildTourAttributeSelectors() {
		return null;
	}

	protected List<WorkflowAction> getChildWorkFlowActions() {
		return null;
	}

	protected int getCurrentState() {
		return selectedPlace.getState();
	}

	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	public IGetBundleVisitor getGetBundleVisitor() {
	    return null;
    }

	public IProcessBundleVisitor getGetProcessVisitor() {
		return processBundleVisitor;
	}

	protected String getLogPrefix() {
	    return null;
    }

	protected MergeAdapter getMergeAdapter() {
		return mergeAdapter;
	}

	protected int getNextState() {
		return selectedPlace.getNextState(this);
	}

	/**
	 * In the split layout the editable entries live in the second list's adapter, so positions
	 * from that list have to be resolved there.
	 */
	private MergeAdapter getEditableListAdapter() {
		if(isOrderViewSplit())
		{
			return mergeAdapter2;
		}
		else
		{
			return mergeAdapter;
		}
	}

	private ListView getOrderListView() {
	    // Looked up on each call, not cached.
	    return (ListView) findViewById(R.id.order_list);
    }

	private ListView getOrderListView2() {
	    return (ListView) findViewById(R.id.order_list_two);
    }

	private Button getOrderButton() {
		return (Button) findViewById(R.id.btn_order_finish);
	}

	/**
	 * Same choice as getEditableListAdapter, for the separated adapter that holds the editable
	 * section.
	 */
	private SeparatedListAdapter getOrderDetailsEditableSeparatedListAdapter() {
		if(isOrderViewSplit())
		{
			return separatedListAdapter2;
		}
		else
		{	
			return separatedListAdapter;
		}
	}
	
	private OrderViewDefinition getOrderViewDefintion(ContextWrapper context)
	 {
		return selectedOrder.getOrderViewDefintion(context);
	 }

		
	@Override
	protected IValueByXmlAttributeNameSelector getTourAttributeSelector() {
	    return selectedOrder;
    }

	@Override
	protected LanguageTranslator getTranslator() {
	    return translator;
    }

	/**
	 * Finds the order whose ID matches the one in the bundle, within the current selectedPlace;
	 * returns null when there is no place or no match.
	 */
	private Order getSelectedOrder() {
	    if (selectedPlace == null)
	        return null;
	    for (Order order : selectedPlace.orderList) {
	    		if(order.ID.equals(placeActivityBundle.selectedOrder))
	            return order;
	        }
	    return null;
    }

	/**
	 * Finds the place in the current tour by the ID stored in the bundle; returns null when none
	 * matches.
	 */
	private Place getSelectedPlace() {
	    for (Place place : placeActivityBundle.tour.placeList) {
	    		if(place.ID.equals(placeActivityBundle.selectedPlace))
	            return place;
	    }
	    return null;
    }



	protected List<WorkflowAction> getWorkFlowActions() {
		return selectedOrder.workflowActions;
	}

	protected String getWorkFlowName() {
		return selectedOrder.getWorkflowName(this);
	}

	protected Workflow getWorkflow() {
		return selectedOrder.getWorkflow(this);
	}

	/**
	 * The chooser infos are created once, but the signature bundle and the place bundle are
	 * refreshed on every call so they reflect the current order values.
	 */
	@Override
	protected ActionChooserInfos getWorkflowActionChooseInfos() {
		
		if(actionChooserInfos == null)
		  actionChooserInfos = ActionChooserInfos.getWorkflowActionChooserInfos();
		
		if(actionChooserInfos != null)
		{
			actionChooserInfos.signatureBundle = ProcessingDefinitionBuilder.getInstance(this).getPlaceSignatureDefintion().getSignatureBundle(this, selectedPlace, selectedOrder, translator, null);
			actionChooserInfos.placeActivityBundle = placeActivityBundle;
		}
			
		
	  return actionChooserInfos;
  }

	/**
	 * Forwards the result to every listener and then removes them all, so a listener has to
	 * register again for each result it wants.
	 */
	private void informOnActivityResultListeners(int requestCode, int resultCode, Intent data) {
		if (activityResultListeners != null && activityResultListeners.size() > 0) {
			for (IOnActivityResultListener listener : activityResultListeners) {
				listener.onActivityResult(requestCode, resultCode, data);
			}
			activityResultListeners.clear();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		informOnActivityResultListeners(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		updateOrderOnFinish();
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	/**
	 * Restores the bundle from the saved state when there is one, otherwise from the intent, then
	 * resolves place and order. The adapter setup order matters: merge adapters before separated
	 * adapters, which add themselves to them, and both before the sections are added. Lists are
	 * filled before the adapter is attached to the ListView. super.onCreate is also called on the
	 * early-exit path, because Android requires it before onCreate returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		viewModel = ViewModelProviders.of(this).get(OrderActivityViewModel.class);
		setContentView(R.layout.layout_order_activity);

		translator = new LanguageTranslator(this);

		stornoHelper = new StornoHelper(this);

		if (savedInstanceState == null) {
			placeActivityBundle = PlaceActivityBundle.getPlaceActivityBundle(getIntent().getExtras());

		} else {
			placeActivityBundle = PlaceActivityBundle.getPlaceActivityBundle(savedInstanceState);
		}
		setOrderData();
		
		// A missing place or a place at or past TourState.COMPLETED cannot be edited, so the
		// activity closes straight away.
		if(selectedPlace == null || selectedPlace.getState() >= TourState.COMPLETED)
		{
			LogEx.e("Started Order Activity with invalid place");
			finish();
			super.onCreate(savedInstanceState); 
			return;
		}

		initMergeAdapter();
		initUpdateInfo();
		initWorkflowList();
		initSeparatedListAdapter();
		
		OrderViewDefinition def = getOrderViewDefintion(this);
		// Section indices decide the order: with showEntrysToEditOnTop the editable section gets
		// index 1 and the details index 2, otherwise the other way round.
		initOrderDetailsLists(def.showEntrysToEditOnTop?2:1);
		initOrderDetailsEditableLists(!def.showEntrysToEditOnTop?2:1);
		
		updateOrderViews();
		setMergeAdapter();

		addOnWorkflowFinishedListener(automaticStepsWorkflowListener);
		
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate so automatic editing can open dialogs on a fully created
		// activity.
		doAutomaticSteps();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case StornoHelper.ID_ORDER_STORNO:
		case StornoHelper.ID_TOUR_STORNO:
		case StornoHelper.ID_PLACE_STORNO:
			return stornoHelper.createStornoDialog(id, placeActivityBundle.tour.number);

		}

		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		removeOnWorkflowFinishedListener(automaticStepsWorkflowListener);
		super.onDestroy();
	}

	/**
	 * The user chose to change the rejected value: it is stored on the row as "invalidValue" and
	 * the editor reopens, prefilled with it through getValueToEdit.
	 */
	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		if(dialog.getTag().equals(TAG_VALIDATION_DIALOG))
		{
			Bundle bundle = dialog.getArguments();
			int position = bundle.getInt(EXTRA_POSITION);
			HashMap<String, Object> oldObj = (HashMap<String,Object>)orderDetailsEditableAdapter.getItem(position);
			oldObj.put("invalidValue", bundle.getString(EXTRA_NEW_VALUE));
			editOrderItemOnPosition(position);
		}
	}

	/**
	 * The user accepted a value that failed a non-strict validation, so it is stored as it is.
	 */
	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		if(dialog.getTag().equals(TAG_VALIDATION_DIALOG))
		{
			Bundle bundle = dialog.getArguments();
			setNewValue(bundle.getInt(EXTRA_POSITION), bundle.getString(EXTRA_KEY), bundle.getString(EXTRA_NEW_VALUE),bundle.getBoolean(EXTRA_TRANSLATE));
		}	
	}

	/**
	 * The picker returns the value as digits without a separator, and the format's decimal digit
	 * count restores the scale. Example: two decimal digits, input "1234": pattern "0.##", 1234 /
	 * 10^2 = 12.34, formatted "12.34". DecimalFormat follows the default locale, so a comma
	 * separator is turned back into a dot before validation.
	 */
	@Override
	public void onNumberPicker(String value, NumberPickerDialogFragment dialog) {
		if(dialog.getTag().equals(TAG_NUMBER_PICKER))
		{
			Bundle bundle = dialog.getArguments();
			String key = bundle.getString(EXTRA_KEY);
			ViewDefinitionEntryFormat format = (ViewDefinitionEntryFormat) bundle.getSerializable(EXTRA_FORMAT);
			Integer position = bundle.getInt(EXTRA_POSITION);
			
			String format_string = "0";

			if (format.getNrOfDecimalDigits() > 0) {
				format_string = "0.";
				for (int i = 0; i < format.getNrOfDecimalDigits(); i++) {
					format_string += "#";	
				}
			}
			DecimalFormat format_float = new DecimalFormat(format_string);
			
			Double finalVal = Double.parseDouble(value);
			if(format.getNrOfDecimalDigits() > 0)
			{
				finalVal = finalVal/Math.pow(10, format.getNrOfDecimalDigits()) ;
			}
			
			value = format_float.format(finalVal);
			
			validateValue(position, key,value.replace(",", "."), false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void onOrderFinishClick(View v) 
	{ 
		LogEx.v("onOrderFinishClick wurde gedrueckt."); 
		finishOrderActivity();
	}
	
	/**
	 * Sends the tour update once when the activity is closing without updateOrderOnFinish having
	 * done it already; a pause without finishing sends nothing.
	 */
	@Override
	protected void onPause() {

		if(this.isFinishing())
		{
			if (!sendUpdateBundleOnFinished) {
				sendUpdateBundleOnFinished = true;
				try {
					super.process(new UpdateProcessBundle(getDataTypes().get(0), placeActivityBundle.tour).buildBundle());
				} catch (IOException e) {
					LogEx.e("Exception:", e);
				}
			}
		}
		else
		{
			LogEx.v("onPause - isDestroyed");;
		}
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putAll(placeActivityBundle.getBundle());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		sendUpdateBundleOnFinished = false;
		super.onStart();
	}

	/**
	 * Float and string editors end here; the text goes through validateValue without translation.
	 */
	@Override
	public void onTextEdit(String text, TextEditDialogFragment fragment) {
		if(fragment.getTag().equals(TAG_TEXT_EDIT))
		{
			BaseBundle bundle = fragment.getArguments();
			validateValue(bundle.getInt(EXTRA_POSITION), bundle.getString(EXTRA_KEY),text, false);
		}
	}

	public void removeOnActivityResultListener(IOnActivityResultListener listener) {
		activityResultListeners.remove(listener);
	}

	/**
	 * The base-class hooks below are deliberately empty or return fixed values on the order
	 * screen.
	 */
	protected void runPackagingManagementExport() {}

	protected void saveWorkflowData() {

	}

	@Override
	protected void setStateByWorkflowAndSaveWorkflowData(int state) {}

	@Override
	protected void SaveBaseData(TourMessage message) {}

	@Override
	protected void UpdateBaseData() {}

	protected boolean showErrorIfWorkflowNotAvailable() {
		return false;
	}

	/**
	 * Opens the editor that fits the row's value type; position is an index into the editable
	 * list, not into the merged ListView. Rows without a value type or outside the editable list
	 * only get logged.
	 */
	private void editOrderItemOnPosition(int position) {
		LogEx.v("editOrder: " + String.valueOf(position));

		HashMap<String, Object> inputTrigger = (HashMap<String, Object>) orderDetailsEditableAdapter.getItem(position);

		if (inputTrigger != null && inputTrigger.containsKey("valueType") && orderDetailsEditableKeyValueList.contains(inputTrigger)) {
			final ViewDefinitionEntryFormat format = getViewDefinitionEntryFormat(inputTrigger);

			ValueType val_type = (ValueType) inputTrigger.get("valueType");

			if (val_type == ValueType.INT) {
				processInt(position, inputTrigger, format);
			} else if (val_type == ValueType.FLOAT) {
				processFloat(position, inputTrigger, format);
			} else if (val_type == ValueType.STRING) {
				processString(position, inputTrigger, format);
			} else if (val_type == ValueType.BARCODE) {
				processBarcode(position, inputTrigger);
			} else if (val_type == ValueType.CHOICE) {
				processChoice(position, inputTrigger);
			} else {
				LogEx.e("Value Type ist nicht definiert.");
			}
		} else {

			LogEx.v("Place Details clicked");

		}

	}
	
	/**
	 * Drives hands-free processing in a fixed order: the first editable entry still marked not
	 * done is opened; if there is none, the first open required workflow action is started; if
	 * neither is left and automatic steps ran in this view model, the activity finishes. Each
	 * finished input calls back here, so the steps chain until nothing is open.
	 */
	private void doAutomaticSteps()
	 {
	  
    OrderViewDefinition def = getOrderViewDefintion(this);
  	if(def.autoStartEntryEditing)
  	 {
      // count runs alongside the iteration, so it equals the entry's index in
      // orderDetailsEditableKeyValueList, which is what editOrderItemOnPosition expects.
      int count =0;
      for(HashMap<String,Object> entry : orderDetailsEditableKeyValueList)
        {
          if(entry.containsKey(ORDER_DETAILS_EDITABLE_IS_NOT_DONE) && Objects.equals(entry.get(ORDER_DETAILS_EDITABLE_IS_NOT_DONE), true))
            {
             // The flag lives in the ViewModel, so it survives re-creation and auto-close only
             // happens after automatic steps have actually started.
             viewModel.isAutomaticStepsActive = true;
             editOrderItemOnPosition(count);
             return;
            }
          
          count++;
        }
   	 }
  	
  	if(def.autoStartWorkflowActions)
  	 {
  	  if(getOpenRequiredWorkflowActions().size() > 0)
  	    {
      	  viewModel.isAutomaticStepsActive = true;
      	  startFirstOpenRequiredWorkflowAction();
      	  return;
  	    }
  	 }
  	
  	// Without an automatic step having run, the view stays open even when autoCloseOrderView is
  	// set.
  	if(def.autoCloseOrderView && viewModel.isAutomaticStepsActive)
  		finishOrderActivity();

	 }
	 	
	/**
	 * Starts the camera scanner; the scanned ID is validated and stored like a typed value for the
	 * row's key.
	 */
	private void processBarcode(final int position, final HashMap<String, Object> map) {

		final CameraOrderScanner osr = new CameraOrderScanner(this, this);

		osr.addListener(new IOrderScanListener(){

			@Override
			public void onScanFinished(OrderScanResult order) {
				validateValue(position, (String) map.get("key"), order.getId(), false);
			}});
		osr.start();

	}

	private void processChoice(final int position, HashMap<String, Object> inputTrigger) {
		final HashMap<String, Object> map = inputTrigger;

		final ChoiceActionInput choice = (ChoiceActionInput) map.get("choice");
		startSingleChoiceActionInput(choice, position, map);
	}

	/**
	 * Commas become dots so the decimal input accepts the stored value. Example: maxValueLength 6
	 * and 2 decimal digits allow 4 digits before and 2 after the separator.
	 */
	private void processFloat(final int position, final HashMap<String, Object> map, ViewDefinitionEntryFormat format) {
		String value_string = getValueToEdit(map);

		if ((value_string != null) && !value_string.equals("")) {
			value_string = value_string.replace(",", ".");
		}

		showTextEditDialog(map, value_string, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
				new InputFilter[] { new DecimalDigitsInputFilter((format.getMaxValueLength() - format.getNrOfDecimalDigits()), format.getNrOfDecimalDigits()) }, position);

	}

	/**
	 * The picker works on whole numbers, so the value is scaled up by the decimal digit count and
	 * rounded. Example: "12,5" with 2 decimal digits gives 12.5 * 100 = 1250, shown as "1250";
	 * onNumberPicker divides by 100 again.
	 */
	private void processInt(final int position, final HashMap<String, Object> map, ViewDefinitionEntryFormat format) {
		String value_string = getValueToEdit(map);

		if ((value_string != null) && !value_string.equals("")) {
			value_string = value_string.replace(",", ".");

			double value_double = Double.parseDouble(value_string);

			if (format.getNrOfDecimalDigits() > 0) {
				value_double = value_double * Math.pow(10, format.getNrOfDecimalDigits());
			}
			long value_long = Math.round(value_double);
			value_string = String.valueOf(value_long);
		}

		// Key, format and position go into the dialog arguments so onNumberPicker can apply the
		// value after the fragment returns.
		final Bundle bundle = new Bundle(3);
		bundle.putString(EXTRA_KEY, (String) map.get("key"));
		bundle.putSerializable(EXTRA_FORMAT, format);
		bundle.putInt(EXTRA_POSITION, position);

		DialogFragment dialog = NumberPickerDialogFragment.newInstance(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_order_numberpicker), map.get("description")), null, value_string,
				format.getMaxValueLength(), format.getMaxValueLength() - format.getNrOfDecimalDigits(), bundle);

		// Showing a fragment on a finishing activity is skipped.
		if (!isFinishing()) {
			dialog.show(getSupportFragmentManager(), TAG_NUMBER_PICKER);
		}

	}

	private void processString(final int position, final HashMap<String, Object> map, ViewDefinitionEntryFormat format) {
		String value_string = getValueToEdit(map);

		showTextEditDialog(map, value_string, InputType.TYPE_CLASS_TEXT, new InputFilter[] { new InputFilter.LengthFilter(format.getMaxValueLength()) },
				position);
	}
	
	/**
	 * A value rejected by validation wins over the stored one, so the user edits what was typed
	 * before.
	 */
	private String getValueToEdit(HashMap<String, Object> map)
	{
		if(map.containsKey("invalidValue"))
		{
			return (String)map.get("invalidValue");
		}
		else
		{
			return (String) map.get("value");
		}
	}
	
	private ViewDefinitionEntryFormat getViewDefinitionEntryFormat(HashMap<String, Object> map) {
		return (ViewDefinitionEntryFormat) map.get("ViewDefinitionEntryFormat");
	}
	
	/**
	 * The second merge adapter is created only when the layout has the second list.
	 */
	private void initMergeAdapter() {
		mergeAdapter = new MergeAdapter();
		if(isOrderViewSplit())
			mergeAdapter2 = new MergeAdapter();
	}


	/**
	 * In the split layout the first list only forwards clicks to onListClick, and the second list
	 * takes the editing listener. The editing listener maps the merged position to the row's index
	 * in the editable list; an edit attempt is blocked with a dialog when the next processing
	 * state forbids order changes. Any click that is not blocked is then passed on to onListClick
	 * with the adapter of the list it came from.
	 */
	private void initSeparatedListAdapter() {
		separatedListAdapter = new SeparatedListAdapter(this);
		mergeAdapter.addAdapter(separatedListAdapter);

		ListView listView = getOrderListView();
		
		MergeAdapter finalMergeAdapter = mergeAdapter;
		if(isOrderViewSplit())
		{
			separatedListAdapter2 = new SeparatedListAdapter(this);
			mergeAdapter2.addAdapter(separatedListAdapter2);
			listView.setOnItemClickListener(new SingleClickListener(){
				
				@Override
			    public void onClick(View cv, int position)
			        {
				        OrderActivity.this.onListClick(position, mergeAdapter);
			        }
				});
			
			listView = getOrderListView2();
			finalMergeAdapter = mergeAdapter2;
		}
		
		listView.setTextFilterEnabled(true);
		
		MergeAdapter finalMergeAdapterForMainList = finalMergeAdapter;
		listView.setOnItemClickListener(new SingleClickListener(){

      @Override
      public void onClick(View v, int position)
        {
        ListAdapter listAdapter = getEditableListAdapter().getAdapter(position);
        if (listAdapter == null) {
            return;
        } else if (listAdapter.equals(getOrderDetailsEditableSeparatedListAdapter())) {
            HashMap<String,Object> item = (HashMap<String,Object>)getEditableListAdapter().getItem(position);

            if(item != null)
            {
                if(item.containsKey(ORDER_EDIT))
                {
                    int index = orderDetailsEditableKeyValueList.indexOf(item);
                    if(index >= 0)
                    	{
                    	   if(!isOrderChangeAllowed())
                    	    {
                    	     showProcessingNotPossibleDialog();
                    	     return;
                    	    }
                    	   else
                    	      editOrderItemOnPosition(index);
                    	}
                }
            }
        }
        
        OrderActivity.this.onListClick(position, finalMergeAdapterForMainList);
        }});


	}
	
	  /**
	   * Binds description, value, check icon and highlight of each editable row; the highlight
	   * goes to the same value view that shows the text.
	   */
	  protected void initOrderDetailsEditableLists(long index) 
	  {
			orderDetailsEditableAdapter = new SimpleAdapter(this, orderDetailsEditableKeyValueList, 
			R.layout.layout_order_activity_editable_list_item,
			new String[] { "description", "value", ORDER_DETAILS_EDITABLE_ICON,"HighlightingInfo" },

			new int[] {R.id.tv_order_item_key, R.id.et_order_item_value, R.id.et_order_item_icon, R.id.et_order_item_value });
			orderDetailsEditableAdapter.setViewBinder(new HighlightViewBinder(0));
			getOrderDetailsEditableSeparatedListAdapter().addSection(index, getString(R.string.sec_order_info), orderDetailsEditableAdapter);
	  }
	  
	  /**
	   * The read-only section always goes into the first separated adapter, even in the split
	   * layout.
	   */
	  protected void initOrderDetailsLists(long index) 
	  {
			orderDetailsAdapter = new SimpleAdapter(this, orderDetailsKeyValueList,
			R.layout.layout_order_activity_list_item,
			new String[] { "description", "value", "HighlightingInfo" },

			new int[] { R.id.tv_order_item_key, R.id.et_order_item_value, R.id.et_order_item_value });
			orderDetailsAdapter.setViewBinder(new FormattedTextViewBinder(this));
			separatedListAdapter.addSection(index, getString(R.string.sec_order_details), orderDetailsAdapter);
	  }
	
	private void initUpdateInfo() {
		updateInfo = (TourUpdateHeader) findViewById(R.id.tv_tour_update_header);

	}


	/**
	 * Reads isOrderChangeAllowed from the place's next processing state. When the place or that
	 * state is null, it throws a NullPointerException whose message lists the bundle, tour, place
	 * and processing entry, so such a crash can be traced.
	 */
	private boolean isOrderChangeAllowed() {
		if(selectedPlace == null || selectedPlace.getNextProcessingState(this) == null)
		{
			String placeState = null;
			String msg = "";
			if(selectedPlace == null)
			{
				msg += "SelectedPlace";
			}
			else
			{
				msg += "NextProcessingState";
				placeState = "TypeOfPlace: " + selectedPlace.getTypeOfPlace() + ", workflowName: " + selectedPlace.workflowName + ", Status: " + selectedPlace.STATUS + ", entryByType: " + selectedPlace.getPlaceProcessingDefintion(this).getEntryByType(selectedPlace.getTypeOfPlace(), selectedPlace.workflowName);
			}
			msg+= " is null; Bundle=" + (placeActivityBundle != null) + " Tour=" + (placeActivityBundle != null && placeActivityBundle.tour != null ? placeActivityBundle.tour.getID() : "null") + " SelectedPlace=" + (placeActivityBundle != null ? placeActivityBundle.selectedPlace : "null") + ", " + placeState;
			
			throw new NullPointerException(msg);
		}
		return selectedPlace.getNextProcessingState(this).isOrderChangeAllowed;
	}

	/**
	 * Split mode depends only on whether the inflated layout contains the second list.
	 */
	private boolean isOrderViewSplit() {
		return getOrderListView2() != null;
	}

	/**
	 * Runs only when order changes are allowed: sets the order status to 85, runs the place's
	 * order processing at the AfterManualOrderEdit trigger, then sends the whole tour as an update
	 * bundle and marks it sent so onPause does not repeat it.
	 */
	private void updateOrderOnFinish()
	{
		if(!isOrderChangeAllowed())
			return;
		
		selectedOrder.setStatus(85);
		OrderProcessingDefinitionGroup def = selectedPlace.getOrderProcessingDefinition(this);
		if(def != null)
			def.run(selectedOrder, selectedPlace, placeActivityBundle.tour, this, OrderProcessingTriggerPoints.AfterManualOrderEdit);
		try {
			sendUpdateBundleOnFinished = true;
			super.process(new UpdateProcessBundle(getDataTypes().get(0), placeActivityBundle.tour).buildBundle());
		} catch (IOException e) {
			LogEx.e("Exception:", e);
			e.printStackTrace();
		}
	}
	  
	/**
	 * Called on create and after each accepted tour update; refreshes header, button, both lists
	 * and the workflow data.
	 */
	private void updateOrderViews() {
		setUpdateInfo();
		setButtonLoadLabel();
		setOrderDetailsData();
		setOrUpdateWorkflowData();
		setEditableOrderDetailsData();
	}
	
	/**
	 * The button label says OK when changes will be saved on finish, and Back when they will not.
	 */
	private void setButtonLoadLabel() {

		if (isOrderChangeAllowed()) {
			getOrderButton().setText(R.string.lbl_ok);
		} else {
			getOrderButton().setText(R.string.lbl_back);
		}
	}

	/**
	 * Rebuilds the editable rows from entrysToEdit; without such entries the second list, if
	 * present, is hidden.
	 */
	private void setEditableOrderDetailsData() {
	    

		this.orderDetailsEditableKeyValueList.clear();
		
		OrderViewDefinition def = getOrderViewDefintion(this);
		
		if(def.hasEntrysToEdit())
		  {
	  	   ValueByXmlAttributeSelectorWithTranslation selector = new ValueByXmlAttributeSelectorWithTranslation(new TourXmlAttributeSelector(selectedOrder, selectedPlace, placeActivityBundle.tour), translator);
			    for(ViewDefinitionEntry entry : getOrderViewDefintion(this).entrysToEdit)
			     {
	    		    addToKeyValueList(this.orderDetailsEditableKeyValueList, entry, OrderDetailsType.Editable, selector);
	    		 }
		  }
		else
		  {
			  View v = getOrderListView2();
			  if(v != null)
			    v.setVisibility(View.GONE);
		  }
		
		if (this.separatedListAdapter != null)
			this.separatedListAdapter.notifyDataSetChanged();
		
		if (this.separatedListAdapter2 != null)
			this.separatedListAdapter2.notifyDataSetChanged();
	}

	protected void setMergeAdapter() {
		getOrderListView().setAdapter(mergeAdapter);
		if(isOrderViewSplit())
			getOrderListView2().setAdapter(mergeAdapter2);
	}

	/**
	 * The shown value may be translated, while the order always stores the untranslated value.
	 * Marking a required input done clears the not-done marker, so the next doAutomaticSteps run
	 * moves on to the next open entry. Workflow data is rebuilt when a workflow filter may depend
	 * on the new value. Errors are logged, and the list refresh and automatic steps still run.
	 */
	protected void setNewValue(final int position, final String xmlAttribute, final String newValue, final boolean translateValue) {

		try {
			String translatedNewValue = new String(newValue);
			if (translateValue) {
				translatedNewValue = translator.translate(newValue);
			}

			final HashMap<String, Object> map = (HashMap<String, Object>) orderDetailsEditableAdapter.getItem(position);
			
			map.put("value", translatedNewValue);

			map.remove("invalidValue");

			if ((Integer) map.get(ORDER_DETAILS_EDITABLE_ICON) == R.drawable.ic_check_box_unchecked) {
				map.put(ORDER_DETAILS_EDITABLE_ICON, R.drawable.ic_check_box_checked_green);
				map.remove(ORDER_DETAILS_EDITABLE_IS_NOT_DONE);
			}

			selectedOrder.setValueByXmlAttributeName(xmlAttribute, newValue);
			
			selectedOrder.setInputAsDone(xmlAttribute);
			
			if(hasWorkflowWithFilter())
			 {       
			   //Update workflow action shown
			   setOrUpdateWorkflowData();
			 }

		} catch (Exception e) {
			LogEx.e("Exception:", e);
			e.printStackTrace();
		}
		getEditableListAdapter().notifyDataSetChanged();
		
		doAutomaticSteps();
	}

	/**
	 * Must run again whenever placeActivityBundle.tour is replaced, since both fields are resolved
	 * from it.
	 */
	protected void setOrderData() {
		selectedPlace = getSelectedPlace();
		selectedOrder = getSelectedOrder();
				
	}

	/**
	 * Rebuilds the read-only rows from entrysToShow and refreshes the action bar title, which
	 * contains the order index and type.
	 */
	private void setOrderDetailsData() {

		this.orderDetailsKeyValueList.clear();

		setActionBarTitle(getActionBarTitle());
		ValueByXmlAttributeSelectorWithTranslation selector = new ValueByXmlAttributeSelectorWithTranslation(new TourXmlAttributeSelector(selectedOrder, selectedPlace, placeActivityBundle.tour), translator);
		
		OrderViewDefinition def = getOrderViewDefintion(this);
		
    	for(ViewDefinitionEntry entry : def.entrysToShow)
    	  {
    		  addToKeyValueList(this.orderDetailsKeyValueList, entry, OrderDetailsType.Normal, selector);
    	  }

		if (this.separatedListAdapter != null) {
			this.separatedListAdapter.notifyDataSetChanged();
		}
		
		if (this.separatedListAdapter2 != null) {
			this.separatedListAdapter2.notifyDataSetChanged();
		}
	}

	/**
	 * Fills a tour event with the tour ID and the place and order IDs taken from the bundle.
	 */
	protected void setTourInfos(TourEventMessage msg) {
		msg.tourID = placeActivityBundle.tour.getID();
		msg.placeID = placeActivityBundle.selectedPlace;
		msg.orderID = placeActivityBundle.selectedOrder;
	}

	/**
	 * The header is visible only when the order was changed by a tour update, and then shows the
	 * update time and the deleted values.
	 */
	private void setUpdateInfo() {
		if (updateInfo != null) {
			updateInfo.setVisibility(selectedOrder.getTourUpdateUtility().isUpdated());
			if (selectedOrder.getTourUpdateUtility().isUpdated()) {
				updateInfo.setUpdateText(R.string.order_update_header_text, selectedOrder.getTourUpdateUtility().getLastUpdateTime(), selectedOrder.getTourUpdateUtility().getDeletedValues(),
						translator);

			}
		}
	}

	private void showProcessingNotPossibleDialog() {
		TextDialog.show(this, getString(R.string.lbl_Order_Detail_Prossesing_Not_Possible_Title), getString(R.string.lbl_Order_Detail_Prossesing_Not_Possible_Text), getString(R.string.lbl_ok));
	}

	/**
	 * Position and key travel as dialog arguments and come back through onTextEdit.
	 */
	private void showTextEditDialog(HashMap<String, Object> map, String valueToEdit, int inputType, InputFilter[] filters, int position) {
		
		Bundle extra = new Bundle(2);
		extra.putInt(EXTRA_POSITION, position);
		extra.putString(EXTRA_KEY, (String) map.get("key"));

		DialogFragment newFragment = TextEditDialogFragment.newInstance(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_order_texteditor), map.get("description")), null, null, valueToEdit, inputType, filters, extra,true);
		newFragment.show(getSupportFragmentManager(), TAG_TEXT_EDIT);
	}

	/**
	 * Builds a single-choice dialog from the choice's items filtered for this order, place and
	 * tour, labelled translated or default depending on the row. The previous chosen item is reset
	 * before the list is filled. A picked item's value goes through validateValue with the row's
	 * translation flag. With no items, a toast is shown and the dialog still opens; any exception
	 * shows the actions-not-defined dialog instead, unless the activity is finishing.
	 */
	private void startSingleChoiceActionInput(ChoiceActionInput choice, final int position, HashMap<String, Object> map)
	 {
		SingleChoiceDialog choiceDialog = ActionChooser.getSingleChoiceDialog(choice);

		try {
			final boolean translate = (Boolean) map.get("translateValue");
			List<ChoiceActionInputItem> choiceItems = choice.getItemsWithOrderFilterApplied(this.selectedOrder, this.selectedPlace, this.placeActivityBundle.tour, this);

			if (choiceItems != null) {
				choice.choosenItem = null;
				for (ChoiceActionInputItem item : choiceItems) {
					if (translate) {
						choiceDialog.addItem(item.getTranslatedLabel(this), item);
					} else {
						choiceDialog.addItem(item.getDefaultLabel(), item);
					}
				}

				choiceDialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener(){

					@Override
					public void onChoice(String label, Object choice)
					{
						ChoiceActionInputItem item = (ChoiceActionInputItem)choice;
						validateValue(position, (String) map.get("key"), item.getValue(), translate);
					}

					@Override
					public void onClick(String label, Object choice)
					{
						
					}

					@Override
					public void onSingleChoiceDialogBackPressed()
					{
						
					}});
						
			} else {
				Toast.makeText(this, getString(R.string.lbl_action_not_defined), Toast.LENGTH_SHORT).show();
			}
			
			if (translate) {
				choiceDialog.showDialog(this, choice.getTranslatedLabel(this), choice.getTranslatedTextWithInsertedVariables(this, actionChooserInfos), true);
			} else {
				choiceDialog.showDialog(this, choice.getDefaultLabel(), choice.getTranslatedTextWithInsertedVariables(this, actionChooserInfos), true);
			}
		} catch (Exception e) {
			if(!isFinishing())
				showDialog(ActionChooser.VariableActionsNotDefinedDialogID);
		}
	}
	
	private static String EXTRA_NEW_VALUE = "EXTRA_NEW_VALUE";
	private static String EXTRA_TRANSLATE = "EXTRA_TRANSLATE";
	private static String TAG_VALIDATION_DIALOG = "Order-Input-Validation-Dialog";
	/**
	 * Values without a validator of type IValidatiorWithTitleAndCustomButtons, or ones that pass
	 * it, go straight to setNewValue. A rejected value opens an error dialog whose arguments keep
	 * position, key, value and translation flag. A strict validator offers only a change button,
	 * which leads to onDialogNegativeClick. A non-strict one also offers accept, which leads to
	 * onDialogPositiveClick.
	 */
	protected void validateValue(int position, String key, String value, boolean translate)
	 {
		HashMap<String,Object> map = (HashMap<String,Object>)orderDetailsEditableAdapter.getItem(position);
	  
	  Object validation = map.get("validation");
	  if(validation == null || !(validation instanceof IValidatiorWithTitleAndCustomButtons))
	   {
	     setNewValue(position, key, value, translate);
	     return;
	   }
	  
	  IValidatiorWithTitleAndCustomButtons val = (IValidatiorWithTitleAndCustomButtons) validation;
	  
	  if(val.validate(value, null))
	    setNewValue(position, key, value, translate);
	  else
	   {
		   Bundle extra = new Bundle(4);
		   extra.putInt(EXTRA_POSITION, position);
		   extra.putString(EXTRA_KEY, key);
		   extra.putString(EXTRA_NEW_VALUE, value);
		   extra.putBoolean(EXTRA_TRANSLATE, translate);
		   DialogFragment newFragment;
		   
		   newFragment = ObvitixTextDialogFragment.newInstance(translator.translate(val.getErrorTitle()), 
			        	   															 translator.translate(val.getErrorMessage(this)), 
			        	   															 null,																 
			        	   		 													 translator.translate(val.getChangeValueButtonLabel()),
			        	   																 extra);
		   newFragment.setCancelable(false);
		   if(!val.isStrict())
		   
		    newFragment = ObvitixTextDialogFragment.newInstance(translator.translate(val.getErrorTitle()), 
		        	   															 translator.translate(val.getErrorMessage(this)), 
		        	   															 translator.translate(val.getAcceptValueButtonLabel()),																 
		        	   		 													 translator.translate(val.getChangeValueButtonLabel()),
		        	   																 extra);
					
		    // Whichever dialog was built last is shown, strict or not.
		    newFragment.show(getSupportFragmentManager(), TAG_VALIDATION_DIALOG);
		    
	   }
	 }

  @Override
  public void onDataServiceConnected()
    {
    }

	/**
	 * Normal rows form the read-only list and drop empty or "0" values; Editable rows keep them.
	 */
	private enum OrderDetailsType {
		Normal,
		Editable
	}
		
}
