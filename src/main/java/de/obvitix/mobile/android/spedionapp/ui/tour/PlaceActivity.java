/*
 * Shows one stop of a tour and moves it through its processing states. onCreate reads the stop's
 * bundle (saved state first, else the intent extras), initLists builds the merged list once in the
 * section order of the place view definition, and updatePlaceViews refills every part. Every later
 * change, whether a tour update from the data service, a status click, a workflow save or an order
 * edit, replaces the tour or changes the stop, stores the whole tour through saveTour and then
 * calls updatePlaceViews. The order edit managers exist only while the next state allows order
 * changes; activity results and dialog callbacks reach them through the listener lists this screen
 * keeps.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutIncludePlaceAdressBinding;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutPlaceActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsPositionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMultiplePlaceActivationConfig;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ValueByXmlAttributeSelectorWithTranslation;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.AbstractOrderEditDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.IOrderViewer;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.OrderAddDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.OrderEditDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.OrderEditDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.OrderUpdateDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IActivityWithBarcodeScanningContainer;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.OrderProcessingDefinitionGroup;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.OrderProcessingTriggerPoints;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.OrderPreviewDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.PlaceViewDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.PlaceViewDefinitionList;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.PlaceViewSection;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.PlaceViewSectionToShow;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.TourViewDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.TourViewDefinitionList;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ViewDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.FormattedTextViewBinder;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HighlightingInfo;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultListener;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnDialogFragmentForwarder;
import de.obvitix.mobile.android.spedionapp.model.workflow.Workflow;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.ui.poi.ShowDestinationOrStartNavigationUtility;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.AbstractOrderEditManager;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.IOrderDataAccess;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.OrderAddManager;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.OrderEditManager;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.OrderUpdateManager;
import de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement.PackagingManagementImportAndExportTool;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.OrderCountInfo;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.OrderInfo;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.OrderListResult;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.PlaceActivityHelper;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.PlaceActivityViewModel;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.PlaceOrderListArrayAdapter;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.UniversalTourDescriptionHelper;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.transition.AbstractPlaceStateTransitionCheckConfig;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.transition.IPlaceStateTransitionCheck;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.transition.IPlaceStateTransitionDataLoader;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.transition.PlaceStateTransitionCheckDefinition;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.transition.PlaceStateTransitionCheckDefinitionList;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.transition.PlaceStateTransitionCheckResult;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.AbstractWorkflowDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.OnWorkflowInitListener;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.adapter.SeparatedListAdapter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One stop of a tour (a {@link PlaceActivityBundle} from the tour list): its address with the
 * navigation button, its details, its workflow actions and its orders, in the sections and order
 * the place view definition names. The status button moves the stop to its next processing state
 * after the activation check (TourActivity), the state transition checks and the required
 * workflow actions; an order opens the {@link OrderActivity}. While the next state allows order
 * changes, the stop's add, edit and update definitions run on its orders: their automatic scanners
 * (the scan field, finished workflow actions) start at once, the edit buttons start the others.
 */
public class PlaceActivity extends AbstractWorkflowDataServiceClient implements IPlaceStateTransitionDataLoader, IOrderDataAccess, IOrderViewer,
		IOnActivityResultForwarder, IOnDialogFragmentForwarder, ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick, IActivityWithBarcodeScanningContainer {

	private static final long serialVersionUID = 1L;

	/**
	 * Distinct ids for showDialog; onCreateDialog hands both to the StornoHelper with the tour
	 * number. The place dialog is chosen when an updated tour lacks this stop but still has stops;
	 * the tour dialog when the tour is deleted or left without stops.
	 */
	private static final int DIALOG_STORNO_PLACE = 532;
	private static final int DIALOG_STORNO_TOUR = 533;

	/**
	 * The only data type this screen asks the data service for, returned by getDataTypes; the
	 * anonymous subclass fills the list in its instance initializer.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {
		private static final long serialVersionUID = 1L;
		{
			add(DataType.TOUR);
		}
	};

	private LayoutPlaceActivityBinding binding;
	private PlaceActivityViewModel viewModel;
	/**
	 * Holds the current tour, the stop's id and the activation check result; it is passed on to
	 * the order screen and written to the saved state.
	 */
	private PlaceActivityBundle placeActivityBundle;
	/**
	 * Re-resolved from placeActivityBundle whenever the tour object is replaced, so it always
	 * points into the current tour.
	 */
	private Place selectedPlace;
	private LanguageTranslator translator;
	private StornoHelper stornoHelper;
	private ActionChooserInfos actionChooserInfos;
	/**
	 * Filled asynchronously by getBundleVisitor; null until the first position answer arrives.
	 */
	private GpsInfo lastGpsInfo;

	/**
	 * Chains the address view, the section adapters and the workflow list; positions in
	 * onListItemClick refer to this combined list.
	 */
	private MergeAdapter mergeAdapter;
	private SeparatedListAdapter separatedListAdapter;
	/**
	 * Rows with the keys "key", "value" and "HighlightingInfo"; the same instance is bound to
	 * placeDetailsAdapter, so it is cleared and refilled, never replaced.
	 */
	private final List<HashMap<String, Object>> placeDetailsList = new ArrayList<>();
	private SimpleAdapter placeDetailsAdapter;
	private PlaceOrderListArrayAdapter orderListAdapter;
	private LayoutIncludePlaceAdressBinding addressBinding;
	/**
	 * Every running manager, including the add and edit managers; an empty list means editing is
	 * not set up and lets updateOrderEditing build it.
	 */
	private final List<AbstractOrderEditManager<?>> orderEditManagers = new ArrayList<>();
	private AbstractOrderEditManager<?> orderAddManager;
	private AbstractOrderEditManager<?> orderEditManager;
	/**
	 * One-shot listeners: onActivityResult clears the list after each result.
	 */
	private final List<IOnActivityResultListener> activityResultListeners = new ArrayList<>();
	private final List<ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick> dialogFragmentListeners = new ArrayList<>();

	/**
	 * Receives stored-data changes from the data service; only messages for this tour count, and
	 * the screen changes are posted to the UI thread with runOnUiThread.
	 */
	private final IProcessBundleVisitor processBundleVisitor = new AbstractProcessBundleVistor() {
		@Override
		public void visit(UpdateProcessBundle bundle) {
			try {
				IMessage msg = bundle.getMsg();
				if (msg instanceof TourMessage && msg.getID().equals(placeActivityBundle.tour.getID())) {
					runOnUiThread(() -> onTourUpdated((TourMessage) msg));
				}
			} catch (Exception e) {
				LogEx.e("Place - tour update can't be read", e);
			}
		}

		@Override
		public void visit(DeleteProcessBundle bundle) {
			try {
				IMessage msg = bundle.getMsg();
				// No dialog while the screen is already closing.
				if (msg instanceof TourMessage && msg.getID().equals(placeActivityBundle.tour.getID()) && !isFinishing()) {
					runOnUiThread(() -> showDialog(DIALOG_STORNO_TOUR));
				}
			} catch (Exception e) {
				LogEx.e("Place - tour delete can't be read", e);
			}
		}
	};

	/**
	 * Keeps the latest position answer for getCurrentLocation.
	 */
	private final IGetBundleVisitor getBundleVisitor = new AbstractGetBundleVistor() {
		@Override
		public void visit(GpsPositionGetBundle bundle) {
			try {
				lastGpsInfo = bundle.getPostion();
			} catch (Exception e) {
				LogEx.e("Place - position can't be read", e);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		viewModel = new ViewModelProvider(this).get(PlaceActivityViewModel.class);
		binding = LayoutPlaceActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		translator = new LanguageTranslator(this);
		stornoHelper = new StornoHelper(this);

		// The saved state wins over the intent so a recreated screen shows the tour as it was last
		// saved here, not as it was at launch.
		placeActivityBundle = PlaceActivityBundle.getPlaceActivityBundle(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
		selectedPlace = placeActivityBundle.getSelectedPlace();
		// Like OrderActivity: a missing or finished stop closes the screen at once.
		if (selectedPlace == null || selectedPlace.getState() >= TourState.COMPLETED) {
			LogEx.e("Started Place Activity with invalid place");
			finish();
			// super.onCreate must still run before returning, as Android requires it from every
			// onCreate.
			super.onCreate(savedInstanceState);
			return;
		}
		// Runs before the lists are built and filled, since the workflow section and its data come
		// from the stop's workflow actions.
		selectedPlace.initWorkflowActions(this, new OnWorkflowInitListener(placeActivityBundle.tour, selectedPlace, this));

		// The scanners show the scan field and the scanning container while they run; a second
		// list is not used.
		binding.scanField.setVisibility(View.GONE);
		binding.scanditContainer.setVisibility(View.GONE);
		binding.placeListTwo.setVisibility(View.GONE);
		binding.btnPlaceStatus.setOnClickListener(v -> onPlaceStatusClick());

		// initLists creates the adapters that updatePlaceViews fills, so it must come first.
		initLists();
		updatePlaceViews();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Finds the processing entry for the stop's type and workflow name and takes the view
	 * definition it names; when the entry is missing or its name is unknown the list's default is
	 * used. The result is null only when no list is stored.
	 */
	private PlaceViewDefinition getPlaceViewDefinition() {
		PlaceViewDefinitionList list = ProcessingDefinitionBuilder.getInstance(this).getPlaceViewDefintion();
		if (list == null) {
			return null;
		}
		ProcessingDefinitionEntry entry = selectedPlace.getPlaceProcessingDefintion(this).getEntryByType(selectedPlace.getTypeOfPlace(), selectedPlace.workflowName);
		PlaceViewDefinition definition = entry != null ? list.getByName(entry.placeViewDefinitionName) : null;
		return definition != null ? definition : list.getDefault();
	}

	/**
	 * Section order as the definition lists it. Example: [ORDER_OVERVIEW, PLACE_ADDRESS] becomes
	 * [ORDER_OVERVIEW, PLACE_ADDRESS, WORKFLOW_ACTIONS]; a null definition or an empty list gives
	 * the default four sections.
	 */
	private List<PlaceViewSectionToShow> getSectionsToShow(PlaceViewDefinition definition) {
		List<PlaceViewSectionToShow> sections = new ArrayList<>();
		if (definition != null && definition.placeViewSectionList != null) {
			for (PlaceViewSection section : definition.placeViewSectionList) {
				sections.add(section.sectionToShow);
			}
		}
		if (sections.isEmpty()) {
			sections.add(PlaceViewSectionToShow.PLACE_ADDRESS);
			sections.add(PlaceViewSectionToShow.PLACE_DETAILS);
			sections.add(PlaceViewSectionToShow.WORKFLOW_ACTIONS);
			sections.add(PlaceViewSectionToShow.ORDER_OVERVIEW);
		}
		// The workflow list is always set up, since finished workflow inputs refresh it.
		if (!sections.contains(PlaceViewSectionToShow.WORKFLOW_ACTIONS)) {
			sections.add(PlaceViewSectionToShow.WORKFLOW_ACTIONS);
		}
		return sections;
	}

	/**
	 * Builds the adapters once, in section order. Neighbouring details and order sections share
	 * one SeparatedListAdapter; the workflow section ends it. Example: [PLACE_DETAILS,
	 * WORKFLOW_ACTIONS, ORDER_OVERVIEW] gives list A with details (id 1), then the workflow list,
	 * then list B with orders (id 2).
	 */
	private void initLists() {
		mergeAdapter = new MergeAdapter();
		PlaceViewDefinition definition = getPlaceViewDefinition();
		// Both the value and its HighlightingInfo go to the value text view;
		// FormattedTextViewBinder applies them.
		placeDetailsAdapter = new SimpleAdapter(this, placeDetailsList, R.layout.layout_place_activity_details_list_item,
				new String[] { "key", "value", "HighlightingInfo" },
				new int[] { R.id.tv_place_details_key, R.id.tv_place_details_value, R.id.tv_place_details_value });
		placeDetailsAdapter.setViewBinder(new FormattedTextViewBinder(this));
		orderListAdapter = new PlaceOrderListArrayAdapter(this, new ArrayList<OrderInfo>());

		// Section ids count up from 1 across all separated lists, so no two sections share an id.
		long sectionId = 1;
		for (PlaceViewSectionToShow section : getSectionsToShow(definition)) {
			switch (section) {
				case PLACE_ADDRESS:
					// Inflated with the list as parent for layout parameters but not attached,
					// since the merge adapter supplies it as a row.
					addressBinding = LayoutIncludePlaceAdressBinding.inflate(getLayoutInflater(), binding.placeList, false);
					// The lambda reads selectedPlace at click time, so navigation always targets
					// the current stop object after tour updates.
					addressBinding.ibtnTourPlaceStartNavi.setOnClickListener(v -> new ShowDestinationOrStartNavigationUtility(this, selectedPlace).onNavigationClick());
					mergeAdapter.addView(addressBinding.getRoot());
					break;
				case PLACE_DETAILS:
				case ORDER_OVERVIEW:
					if (separatedListAdapter == null) {
						separatedListAdapter = new SeparatedListAdapter(this);
						mergeAdapter.addAdapter(separatedListAdapter);
					}
					if (section == PlaceViewSectionToShow.PLACE_DETAILS) {
						separatedListAdapter.addSection(sectionId++, definition != null && definition.title != null ? translator.translate(definition.title) : getString(R.string.lbl_task_place), placeDetailsAdapter);
					} else {
						// Without a definition the section gets the default load title.
						String title = definition != null ? definition.getOrderPreviewTitle(this, translator) : getString(R.string.sec_place_load);
						separatedListAdapter.addSection(sectionId++, title, orderListAdapter);
					}
					break;
				case WORKFLOW_ACTIONS:
					// The workflow section is separate: a later details or order section gets a list
					// of its own below it.
					initWorkflowList();
					// Forces a later details or order section to open a new separated list below
					// the workflow list.
					separatedListAdapter = null;
					break;
			}
		}
		// Set only after all sections are added, so the list sees the complete adapter.
		binding.placeList.setAdapter(mergeAdapter);
		binding.placeList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onListItemClick(position));
	}

	/**
	 * Real orders open the order screen; group headers and all other rows with an adapter go to
	 * the base class's onListClick with the merged adapter. Rows without an adapter do nothing.
	 */
	private void onListItemClick(int position) {
		Object item = mergeAdapter.getItem(position);
		ListAdapter adapter = mergeAdapter.getAdapter(position);
		if (item instanceof OrderInfo && !((OrderInfo) item).isGroup) {
			openOrder(((OrderInfo) item).ID);
		} else if (adapter != null) {
			onListClick(position, mergeAdapter);
		}
	}

	private void openOrder(int orderId) {
		// Passes the tour, the stop id, the order id and the same activation result, so a warning
		// ignored here also counts on the order screen.
		PlaceActivityBundle orderBundle = new PlaceActivityBundle(placeActivityBundle.tour, selectedPlace.ID, orderId, placeActivityBundle.isActivationAllowed);
		Intent intent = new Intent(this, OrderActivity.class);
		intent.putExtras(orderBundle.getBundle());
		startActivity(intent);
	}

	/**
	 * Refills every part from the current stop; the status button and order editing follow the
	 * lists because both read the next processing state, and the merge adapter is notified last,
	 * after all parts changed.
	 */
	private void updatePlaceViews() {
		setActionBarTitle(getActionBarTitle());
		updateAddress();
		updatePlaceDetails();
		updateOrderList();
		setOrUpdateWorkflowData();
		updateStatusButton();
		updateOrderEditing();
		mergeAdapter.notifyDataSetChanged();
	}

	/**
	 * Resolves attribute values of the stop within its tour, with translation; built fresh on each
	 * call so it sees the current objects.
	 */
	private ValueByXmlAttributeSelectorWithTranslation getPlaceSelector() {
		return new ValueByXmlAttributeSelectorWithTranslation(new TourXmlAttributeSelector(selectedPlace, placeActivityBundle.tour), translator);
	}

	/**
	 * Does nothing when the address section is not shown. The additional text is hidden when null
	 * or empty; the navigation button is shown when there is no next state or that state allows
	 * navigation.
	 */
	private void updateAddress() {
		if (addressBinding == null) {
			return;
		}
		View root = addressBinding.getRoot();
		PlaceActivityHelper.setTextOfTextView(root, R.id.tv_tour_place_name, selectedPlace.NAME);
		PlaceActivityHelper.setTextOfTextView(root, R.id.tv_tour_place_address_hnr, selectedPlace.getStreetWithHNr());
		PlaceActivityHelper.setTextOfTextView(root, R.id.tv_tour_place_nc_plz_city, selectedPlace.getNationZipAndCity());
		PlaceViewDefinition definition = getPlaceViewDefinition();
		String additional = definition != null ? UniversalTourDescriptionHelper.loadAdditionalAddressData(definition, getPlaceSelector(), translator, this) : null;
		addressBinding.tvTourPlaceAddInfo.setText(additional != null ? additional : "");
		addressBinding.tvTourPlaceAddInfo.setVisibility(additional != null && !additional.isEmpty() ? View.VISIBLE : View.GONE);
		ProcessingState nextState = selectedPlace.getNextProcessingState(this);
		addressBinding.ibtnTourPlaceStartNavi.setVisibility(nextState == null || nextState.isNaviAvailable ? View.VISIBLE : View.GONE);
	}

	private void updatePlaceDetails() {
		// Cleared first so rows never accumulate across refreshes; without a tour view definition
		// the list stays empty.
		placeDetailsList.clear();
		TourViewDefinitionList list = ProcessingDefinitionBuilder.getInstance(this).getTourViewDefintionList();
		TourViewDefinition definition = list != null ? list.getTourViewDefinition(selectedPlace, this) : null;
		if (definition != null && definition.entriesToShow != null) {
			ValueByXmlAttributeSelectorWithTranslation selector = getPlaceSelector();
			for (ViewDefinitionEntry entry : definition.entriesToShow) {
				PlaceActivityHelper.addViewDefinitionEntryToKeyValueList(placeDetailsList, entry, selector, translator, selectedPlace, this);
			}
		}
		placeDetailsAdapter.notifyDataSetChanged();
	}

	/**
	 * Orders in their order, in groups when the view definition groups them.
	 */
	private OrderListResult buildOrderList() {
		PlaceViewDefinition definition = getPlaceViewDefinition();
		OrderCountInfo total = new OrderCountInfo();
		List<OrderInfo> infos = new ArrayList<>();
		// Insertion order keeps groups in the order given; ungrouped orders go under a single null
		// key so both cases share the loop below.
		Map<String, ArrayList<Order>> groups = new LinkedHashMap<>();
		if (definition != null && definition.hasOrderGrouping()) {
			groups.putAll(selectedPlace.getOrdersGrouped(definition.orderGrouping, this));
		} else {
			// Sorted on a copy, leaving the stop's own order list untouched.
			ArrayList<Order> orders = new ArrayList<>(selectedPlace.orderList);
			Collections.sort(orders);
			groups.put(null, orders);
		}
		for (Map.Entry<String, ArrayList<Order>> group : groups.entrySet()) {
			OrderInfo groupInfo = null;
			OrderCountInfo groupCount = new OrderCountInfo();
			// Only keyed groups get a header row; its count object is shared with its orders for
			// the adapter.
			if (group.getKey() != null) {
				groupInfo = new OrderInfo(translator.translate(group.getKey()), true);
				groupInfo.infos = new SpannableStringBuilder();
				groupInfo.parentGroupCountInfo = groupCount;
				infos.add(groupInfo);
			}
			for (Order order : group.getValue()) {
				OrderInfo info = createOrderInfo(definition, order, groupCount);
				info.parentGroup = groupInfo;
				infos.add(info);
			}
			// definition is non-null here, because a non-null group key only comes from the
			// grouping branch. The header shows the getDoneAndNoInputReq count over the group
			// total.
			if (groupInfo != null && definition.showCounter) {
				groupInfo.infos.append(groupCount.getDoneAndNoInputReq() + "/" + groupCount.total);
			}
			// The overall count sums the groups.
			total.add(groupCount);
		}
		return new OrderListResult(total, infos);
	}

	/**
	 * Each order is counted once in total and in exactly one of three buckets: no required inputs
	 * (menu icon), all inputs done (green check) or still open (empty check box).
	 */
	private OrderInfo createOrderInfo(PlaceViewDefinition definition, Order order, OrderCountInfo count) {
		OrderPreviewDefinition preview = definition != null ? definition.getOrderPreviewDefinition(order, this) : OrderPreviewDefinition.DEFAULT;
		TourXmlAttributeSelector selector = new TourXmlAttributeSelector(order, selectedPlace, placeActivityBundle.tour);
		OrderInfo info = new OrderInfo();
		info.ID = order.ID;
		// With a definition the index is appended directly to the preview title; without one the
		// title is the freight label, a space and the index, e.g. index 4 gives the label followed
		// by " 4".
		info.title = definition != null
				? definition.getOrderPreviewElementTitle(this, placeActivityBundle.tour, selectedPlace, order, preview, translator, null) + order.getIndex()
				: getString(R.string.lbl_place_freight) + " " + order.getIndex();
		info.showTitle = definition == null || definition.isShowOrderPreviewElementTitleEnabled();
		info.infos = UniversalTourDescriptionHelper.getDescription(selector, preview != null ? preview.entrysOfOrderPreview : null, translator, this, false);
		count.total++;
		if (!order.hasRequiredInputs(this)) {
			count.noInputReq++;
			info.iconRightId = R.drawable.ic_right_menu;
		} else if (order.hasAllInputsDone(this)) {
			count.done++;
			info.iconRightId = R.drawable.ic_check_box_checked_green;
		} else {
			count.undone++;
			info.iconRightId = R.drawable.ic_check_box_unchecked;
		}
		// The preview can be null even with a definition; then the order keeps no left icon or
		// colours.
		if (preview != null) {
			// The icon text is translated first and then formatted against the order's attributes.
			String iconText = preview.iconText != null
					? XmlValueBaseFormater.format(new ValueByXmlAttributeSelectorWithTranslation(selector, translator), translator.translate(preview.iconText), this)
					: null;
			info.setIconLeftDrawable(preview.icon, iconText, preview.iconBackgroundColor, preview.iconTextColor, this);
			info.backgroundColor = preview.backgroundColor;
			info.paddingLeftDp = preview.paddingLeftInDp;
		}
		// Orders changed by a tour update are highlighted by colour.
		if (order.getTourUpdateUtility().isUpdated()) {
			info.highlightingInfo = HighlightingInfo.CreateByColor(this);
		}
		return info;
	}

	private void updateOrderList() {
		OrderListResult result = buildOrderList();
		// Replaced wholesale, so removed orders disappear and order indices are recomputed.
		orderListAdapter.clear();
		orderListAdapter.add(result.orderInfos);
		// Orders can't be changed in a state that doesn't allow it; they are shown faded.
		ProcessingState nextState = selectedPlace.getNextProcessingState(this);
		// With no next state the orders are also faded.
		orderListAdapter.setAlpha(nextState != null && nextState.isOrderChangeAllowed ? 1.0f : 0.5f);
		orderListAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the next state's translated label; with no next state it shows the back label, and a
	 * click then only closes the screen.
	 */
	private void updateStatusButton() {
		ProcessingState nextState = selectedPlace.getNextProcessingState(this);
		if (nextState != null) {
			binding.btnPlaceStatus.setText(translator.translate(nextState.label));
			binding.btnPlaceStatus.setEnabled(true);
		} else {
			binding.btnPlaceStatus.setText(R.string.lbl_back);
		}
	}

	/**
	 * Builds the managers of the stop's processing definition once the next state allows order
	 * changes, and stops them when it no longer does. Each manager has a button with its label.
	 */
	private void updateOrderEditing() {
		ProcessingState nextState = selectedPlace.getNextProcessingState(this);
		OrderEditDefinition definition = ProcessingDefinitionBuilder.getInstance(this).getOrderEditDefinition();
		ProcessingDefinitionEntry entry = selectedPlace.getPlaceProcessingDefintion(this).getEntryByType(selectedPlace.getTypeOfPlace(), selectedPlace.workflowName);
		// Any missing piece stops and clears editing. Managers are built only while the list is
		// empty, so repeated refreshes keep running scanners. Example: a state change into a state
		// without order changes stops all managers and removes their buttons.
		if (definition == null || entry == null || nextState == null || !nextState.isOrderChangeAllowed) {
			stopOrderEditing();
		} else if (orderEditManagers.isEmpty()) {
			// The add and edit managers use the layout's fixed buttons; each update definition
			// gets a new button in the container, which stopOrderEditing removes again.
			orderAddManager = addOrderEditManager(binding.bttOrderAdd, definition.getDefinitionForName(entry.orderAddDefinitionName));
			orderEditManager = addOrderEditManager(binding.bttOrderEdit, definition.getDefinitionForName(entry.orderEditDefinitionName));
			for (OrderUpdateDefinitionEntry update : definition.getOrderUpdateDefinitions(entry.orderUpdateDefinitionName)) {
				Button button = new Button(this);
				binding.orderEditButtons.addView(button);
				addOrderEditManager(button, update);
			}
		}
		// Also runs after stopping: the fixed buttons are then hidden because their managers are
		// null, and the container is empty.
		showOrderEditButtons(true);
	}

	/**
	 * Picks the manager class by the entry's type; a null or unknown entry gives null and the
	 * button stays unlabeled and, for the fixed buttons, hidden. This screen fills the manager's
	 * data, viewer, result, dialog and scanning-container roles.
	 */
	private AbstractOrderEditManager<?> addOrderEditManager(View button, AbstractOrderEditDefinitionEntry config) {
		AbstractOrderEditManager<?> manager = null;
		if (config instanceof OrderAddDefinitionEntry) {
			manager = new OrderAddManager(this, (OrderAddDefinitionEntry) config, this, this, this, this, binding.scanField, this);
		} else if (config instanceof OrderEditDefinitionEntry) {
			manager = new OrderEditManager(this, (OrderEditDefinitionEntry) config, this, this, this, this, binding.scanField, this);
		} else if (config instanceof OrderUpdateDefinitionEntry) {
			manager = new OrderUpdateManager(this, (OrderUpdateDefinitionEntry) config, this, this, this, this, binding.scanField, this);
		}
		if (manager != null) {
			final AbstractOrderEditManager<?> started = manager;
			((Button) button).setText(translator.translate(manager.getConfig().scanners.buttonLabel));
			button.setOnClickListener(v -> started.start());
			orderEditManagers.add(manager);
		}
		return manager;
	}

	/**
	 * Fixed buttons show only when their manager exists; false is used while a scanner runs.
	 */
	private void showOrderEditButtons(boolean show) {
		binding.bttOrderAdd.setVisibility(show && orderAddManager != null ? View.VISIBLE : View.GONE);
		binding.bttOrderEdit.setVisibility(show && orderEditManager != null ? View.VISIBLE : View.GONE);
		binding.orderEditButtons.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * After this the list is empty, so the next updateOrderEditing builds fresh managers and
	 * buttons.
	 */
	private void stopOrderEditing() {
		for (AbstractOrderEditManager<?> manager : orderEditManagers) {
			manager.stop();
		}
		orderEditManagers.clear();
		orderAddManager = null;
		orderEditManager = null;
		binding.orderEditButtons.removeAllViews();
	}

	/**
	 * The stop is looked up again by id in the new tour. Without it the screen offers the tour or
	 * place dialog instead of refreshing.
	 */
	private void onTourUpdated(TourMessage tour) {
		placeActivityBundle.tour = tour;
		Place place = placeActivityBundle.getSelectedPlace();
		if (place == null) {
			if (!isFinishing()) {
				showDialog(tour.placeList == null || tour.placeList.isEmpty() ? DIALOG_STORNO_TOUR : DIALOG_STORNO_PLACE);
			}
			return;
		}
		selectedPlace = place;
		// The new stop object needs its workflow actions set up again before the views are
		// refilled.
		selectedPlace.initWorkflowActions(this, new OnWorkflowInitListener(tour, selectedPlace, this));
		if (selectedPlace.getState() >= TourState.COMPLETED) {
			finish();
			return;
		}
		updatePlaceViews();
	}

	/**
	 * The status button: first the activation check, then the state transition checks, then the
	 * required workflow actions; then the state's action is set and the stop moves on.
	 */
	private void onPlaceStatusClick() {
		ProcessingState nextState = selectedPlace.getNextProcessingState(this);
		// No next state: the status button acts as back.
		if (nextState == null) {
			finish();
			return;
		}
		PlaceActivationCheckResult activation = placeActivityBundle.isActivationAllowed;
		// The activation check applies only to activation, and only when a result exists and is
		// not allowed.
		if (nextState.id == TourState.ACTIVATED && activation != null && !activation.isAllowed()) {
			showActivationNotAllowedDialog(activation);
			return;
		}
		// Each step that fails returns here; the "use anyway" buttons call this method again, so
		// the chain restarts from the top with the ignored step now passing.
		if (!runStateTransitionChecks(nextState.id)) {
			return;
		}
		if (countNotDoneRequiredWorkflowActions() > 0) {
			showNotAllActionsAreDoneErrorDialog();
			return;
		}
		// The state changes only when setAction succeeds.
		if (nextState.hasActionToSend() && !setAction(nextState.actionLabel)) {
			return;
		}
		changeState(nextState.id);
	}

	private void showActivationNotAllowedDialog(final PlaceActivationCheckResult activation) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(activation.getTranslatedDialogText(this))
				.setNegativeButton(R.string.lbl_back, null);
		// A strict warning offers only the back button.
		if (activation.getWarningLevel() != TourMultiplePlaceActivationConfig.TourSortWarningLevel.STRICT) {
			builder.setPositiveButton(R.string.lbl_use_anyway, (dialog, which) -> {
				// The ignored warning is reported as an action before the status click is
				// repeated.
				sendActivationWarningIgnored(activation.getStaticActionDefinitionTypeForReason());
				// The warning counts for this stop from now on.
				activation.setAllowed(true);
				onPlaceStatusClick();
			});
		}
		builder.show();
	}

	/**
	 * A null reason sends nothing. The action is built from the type's name as a definition label;
	 * its tour event gets the tour and stop ids through setTourInfos. A failed send is only
	 * logged.
	 */
	private void sendActivationWarningIgnored(StaticActionDefinitionTypes type) {
		if (type == null) {
			return;
		}
		Action action = buildActionForActionDefinitionLabel(type.toString(), tourEvent -> setTourInfos((TourEventMessage) tourEvent), this);
		if (action != null) {
			try {
				process(new SendProcessBundle(action).buildBundle());
			} catch (Exception e) {
				LogEx.e("Place - warning action can't be sent", e);
			}
		}
	}

	/**
	 * True when every check of the workflow that is active for the new state passes, or was
	 * ignored by the driver after a non-strict warning.
	 */
	private boolean runStateTransitionChecks(int newState) {
		// No stored definitions, no list for the stop's workflow or no configs means nothing to
		// check.
		PlaceStateTransitionCheckDefinitionList definitions = PlaceStateTransitionCheckDefinitionList.loadFromPref(this);
		PlaceStateTransitionCheckDefinition definition = definitions != null ? definitions.getCheckList(selectedPlace.getWorkflowName(this)) : null;
		if (definition == null || definition.transitionCheckConfigs == null) {
			return true;
		}
		for (AbstractPlaceStateTransitionCheckConfig config : definition.transitionCheckConfigs) {
			if (!config.isActiveAtState(newState)) {
				continue;
			}
			IPlaceStateTransitionCheck check = config.buildCheck(this);
			// Checks ignored earlier in this transition are skipped; the view model keeps them
			// across configuration changes.
			if (viewModel.isStateTransitionCheckIgnored(check.getType())) {
				continue;
			}
			final PlaceStateTransitionCheckResult result = check.check(selectedPlace, this);
			// A null result counts as passed. The first failing check shows its dialog and ends
			// the run; later checks run only after it is ignored.
			if (result != null && !result.isCheckPassed()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setTitle(result.getErrorDialogTitle())
						.setMessage(result.getErrorDialogMessage())
						.setNegativeButton(R.string.lbl_back, null);
				if (!result.isStrict()) {
					builder.setPositiveButton(R.string.lbl_use_anyway, (dialog, which) -> {
						// Remembered until the next successful state change clears it.
						viewModel.addIgnoredStateTransitionCheck(result.getCheckType());
						onPlaceStatusClick();
					});
				}
				builder.show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Order of steps: the base class sees old and new state before the change, the ignored checks
	 * are reset so the next transition asks again, order processing runs, the tour is stored, then
	 * afterStateUpdate. A completed stop closes the screen.
	 */
	private void changeState(int newState) {
		int oldState = selectedPlace.getState();
		beforeStateUpdate(oldState, newState);
		selectedPlace.setState(newState);
		viewModel.clearIgnoredChecks();
		OrderProcessingDefinitionGroup def = selectedPlace.getOrderProcessingDefinition(this);
		// Runs the processing on every order exactly once, when the change crosses the last state
		// allowing order changes. Example with that id at 2: 2 to 3 runs it, 1 to 2 and 3 to 4 do
		// not.
		if (def != null && oldState <= selectedPlace.getLastStateOrderChangeAllowed(this).id && newState > selectedPlace.getLastStateOrderChangeAllowed(this).id) {
			for (Order order : selectedPlace.orderList) {
				def.run(order, selectedPlace, placeActivityBundle.tour, this, OrderProcessingTriggerPoints.AfterLastOrderChangeAllowedState);
			}
		}
		saveTour();
		afterStateUpdate();
		if (newState >= TourState.COMPLETED) {
			finish();
		} else {
			updatePlaceViews();
		}
	}

	/**
	 * Sends the whole tour as an update to the data service; a failure is only logged and the
	 * screen keeps its in-memory state.
	 */
	private void saveTour() {
		try {
			process(new UpdateProcessBundle(DataType.TOUR, placeActivityBundle.tour).buildBundle());
		} catch (Exception e) {
			LogEx.e("Place - tour can't be stored", e);
		}
	}

	@Override
	public void onDataServiceConnected() {
		super.onDataServiceConnected();
		get(new GpsPositionGetBundle().buildBundle());
	}

	@Override
	public SerializableLocation getCurrentLocation() {
		get(new GpsPositionGetBundle().buildBundle());
		return lastGpsInfo != null ? lastGpsInfo.location : null;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_STORNO_PLACE || id == DIALOG_STORNO_TOUR) {
			return stornoHelper.createStornoDialog(id, placeActivityBundle.tour.number);
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The whole bundle is stored so onCreate can rebuild the screen from saved state; nothing
		// is stored when the screen closed early without a tour.
		if (placeActivityBundle != null && placeActivityBundle.tour != null) {
			outState.putAll(placeActivityBundle.getBundle());
		}
		// Managers are told before the state is saved.
		for (AbstractOrderEditManager<?> manager : orderEditManagers) {
			manager.onSaveInstanceStateCalled();
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Managers are told after the fragments resume.
		for (AbstractOrderEditManager<?> manager : orderEditManagers) {
			manager.onResumeFragmentsCalled();
		}
	}

	@Override
	public void onDestroy() {
		// Scanners are stopped before the screen goes away.
		stopOrderEditing();
		super.onDestroy();
	}

	/**
	 * Back closes an embedded scanner first.
	 */
	@Override
	public void onBackPressed() {
		// The first running embedded scanner is stopped, the edit buttons return, and back is
		// consumed.
		for (AbstractOrderEditManager<?> manager : orderEditManagers) {
			if (manager.isEmbeddedScannerActive()) {
				manager.stopEmbeddedScanners();
				showOrderEditButtons(true);
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * The scanners that started an activity take its result, once, as on the order screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Iterates a copy because a listener may remove itself while handling the result; the list
		// is cleared afterwards.
		for (IOnActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
		activityResultListeners.clear();
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ---- order editing on the stop's orders ----

	@Override
	public void addOrder(Order order) {
		// The order is appended to the stop's own list and runs the after-add processing; it is
		// not stored here.
		selectedPlace.orderList.add(order);
		OrderProcessingDefinitionGroup def = selectedPlace.getOrderProcessingDefinition(this);
		if (def != null) {
			def.run(order, selectedPlace, placeActivityBundle.tour, this, OrderProcessingTriggerPoints.AfterAdd);
		}
	}

	@Override
	public void updateOrder(Order order, AbstractOrderEditManager orderEditManager) {
		// the order is edited in the stop's own list; allOrderUpdatesDone stores the tour
		OrderProcessingDefinitionGroup def = selectedPlace.getOrderProcessingDefinition(this);
		if (def != null) {
			def.run(order, selectedPlace, placeActivityBundle.tour, this, OrderProcessingTriggerPoints.AfterScan);
		}
	}

	@Override
	public void allOrderUpdatesDone(AbstractOrderEditManager orderEditManager) {
		saveTour();
		updatePlaceViews();
	}

	@Override
	public int getMaxOrderId() {
		// Used by the managers to give new orders their ids.
		return selectedPlace.getMaxOrderId();
	}

	@Override
	public Integer getMaxOrderSortID() {
		return selectedPlace.getMaxOrderSortId();
	}

	@Override
	public List<Order> getOrdersOfPlace() {
		return selectedPlace.orderList;
	}

	@Override
	public boolean isOrderVisableInOrderList(Order order) {
		// True only when the order is in the list the adapter holds now.
		return orderListAdapter.isOrderInList(order.ID);
	}

	@Override
	public void showOrder(int orderId) {
		openOrder(orderId);
	}

	@Override
	public void hideUnnecessaryButtonsDuringScanning() {
		// onBackPressed shows them again when it stops a scanner.
		showOrderEditButtons(false);
	}

	@Override
	public ViewGroup getBarcodeScanningContainer() {
		// Embedded scanner views are placed in this container.
		return binding.scanditContainer;
	}

	@Override
	public void addOnActivityResultListener(IOnActivityResultListener listener) {
		activityResultListeners.add(listener);
	}

	@Override
	public void removeOnActivityResultListener(IOnActivityResultListener listener) {
		activityResultListeners.remove(listener);
	}

	@Override
	public void addOnDialogFragmentListener(ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick listener) {
		dialogFragmentListeners.add(listener);
	}

	@Override
	public void removeOnDialogFragmentListener(ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick listener) {
		dialogFragmentListeners.remove(listener);
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		// Each dialog callback goes to every registered manager listener.
		for (ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick listener : dialogFragmentListeners) {
			listener.onDialogPositiveClick(dialog);
		}
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		for (ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick listener : dialogFragmentListeners) {
			listener.onDialogNegativeClick(dialog);
		}
	}

	@Override
	public void onDialogBackPressed(DialogFragment dialog) {
		for (ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick listener : dialogFragmentListeners) {
			listener.onDialogBackPressed(dialog);
		}
	}

	// ---- workflow of the stop ----

	@Override
	protected List<WorkflowAction> getWorkFlowActions() {
		return selectedPlace.workflowActions;
	}

	@Override
	protected List<WorkflowAction> getChildWorkFlowActions() {
		// A fresh list of all orders' workflow actions on each call; orders without actions are
		// skipped.
		List<WorkflowAction> actions = new ArrayList<>();
		for (Order order : selectedPlace.orderList) {
			if (order.workflowActions != null) {
				actions.addAll(order.workflowActions);
			}
		}
		return actions;
	}

	@Override
	protected List<? extends IValueByXmlAttributeNameSelector> getChildTourAttributeSelectors() {
		// The orders serve as child attribute selectors in their list order.
		return selectedPlace.orderList;
	}

	@Override
	protected IValueByXmlAttributeNameSelector getTourAttributeSelector() {
		return selectedPlace;
	}

	@Override
	protected void saveWorkflowData() {
		// Workflow data is part of the tour, so it is stored with it.
		saveTour();
	}

	@Override
	protected String getWorkFlowName() {
		return selectedPlace.getWorkflowName(this);
	}

	@Override
	protected Workflow getWorkflow() {
		return selectedPlace.getWorkflow(this);
	}

	@Override
	protected MergeAdapter getMergeAdapter() {
		return mergeAdapter;
	}

	@Override
	protected void UpdateBaseData() {
		updatePlaceViews();
	}

	@Override
	protected void SaveBaseData(TourMessage aTourMessage) {
		// Replaces the tour; when the stop is missing the old stop object stays selected.
		placeActivityBundle.tour = aTourMessage;
		Place place = placeActivityBundle.getSelectedPlace();
		if (place != null) {
			selectedPlace = place;
		}
	}

	@Override
	protected int getCurrentState() {
		return selectedPlace.getState();
	}

	@Override
	protected int getNextState() {
		return selectedPlace.getNextState(this);
	}

	@Override
	protected boolean showErrorIfWorkflowNotAvailable() {
		return false;
	}

	@Override
	protected void setStateByWorkflowAndSaveWorkflowData(int state) {
		// Workflow-driven state changes take the same path as the status button's final step.
		changeState(state);
	}

	@Override
	protected ActionChooserInfos getWorkflowActionChooseInfos() {
		// Created once; the signature bundle and the stop bundle are refreshed on every call. A
		// missing signature definition is only logged and the earlier signature bundle stays; a
		// null result is retried on the next call.
		if (actionChooserInfos == null) {
			actionChooserInfos = ActionChooserInfos.getWorkflowActionChooserInfos();
		}
		if (actionChooserInfos != null) {
			try {
				actionChooserInfos.signatureBundle = ProcessingDefinitionBuilder.getInstance(this).getPlaceSignatureDefintion().getSignatureBundle(this, selectedPlace, null, translator, null);
			} catch (Exception e) {
				LogEx.e("Place - no signature definition", e);
			}
			actionChooserInfos.placeActivityBundle = placeActivityBundle;
		}
		return actionChooserInfos;
	}

	@Override
	protected void runPackagingManagementExport() {
		PackagingManagementImportAndExportTool.runExport(placeActivityBundle.tour, selectedPlace, this, this);
	}

	@Override
	protected LanguageTranslator getTranslator() {
		return translator;
	}

	@Override
	public void addAdditionalInfosToWorkflowActionBeforeSend(WorkflowAction workflowAction) {
		// Stamps the tour, the stop and their states at send time.
		workflowAction.tourID = placeActivityBundle.tour.getID();
		workflowAction.placeID = selectedPlace.ID;
		workflowAction.tourState = placeActivityBundle.tour.status;
		workflowAction.placeState = selectedPlace.STATUS;
		// an order's action, sent with the stop's state change, names its order as on the order screen
		for (Order order : selectedPlace.orderList) {
			if (order.workflowActions != null && order.workflowActions.contains(workflowAction)) {
				workflowAction.orderID = order.ID;
			}
		}
	}

	@Override
	protected void setTourInfos(TourEventMessage tourEventMessage) {
		// Tour events name this tour and stop.
		tourEventMessage.tourID = placeActivityBundle.tour.getID();
		tourEventMessage.placeID = selectedPlace.ID;
	}

	@Override
	protected String getLogPrefix() {
		// Gives "Place null" when no stop is selected.
		return "Place " + (selectedPlace != null ? selectedPlace.ID : null);
	}

	@Override
	protected String getActionBarTitle() {
		if (selectedPlace == null) {
			return getString(R.string.lbl_task_place);
		}
		// Example: stop index 3 gives the place label, " 3 - " and the translated type.
		return getString(R.string.lbl_task_place) + " " + selectedPlace.getIndex() + " - " + translator.translate(selectedPlace.getTypeOfPlaceString(this));
	}

	@Override
	public List<DataType> getDataTypes() {
		// Returns the shared list of data types built once for all instances.
		return dataTypes;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return getBundleVisitor;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return processBundleVisitor;
	}
}
