/*
 * Shows the towing vehicle with its attached trailers and load carriers, and lets the user attach
 * them through a dialog chain, barcode or NFC scan, or detach them by tapping a row. The stored
 * state is read again with VehicleManagementData.loadFromPreference at each step, changes go
 * through TrailerManagementController, and showCurrentTrailers rebuilds both list sections from
 * what is stored. On first creation, intent extras choose automatic log-in, automatic log-off,
 * prefill or remove-all; the automatic paths close the screen after a timer. Follow-up jobs are
 * queued in actionFiFo and run one at a time through ActionChooser: enqueActions starts the head,
 * and onActionChosen sends it, removes it and starts the next. The queue, the dialog stack and
 * some flags are saved and restored when the activity is recreated.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutTrailerManagementActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.ActionLabelReplacementStorage;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.NFCBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleList;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.RequestedTrailerUtil;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ActionTrailerManagementJobWithAttachedObject;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ConcurrentTrailerChangeException;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.CustomerSpecificLabelKeys;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementLoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementTrailer;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooser;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.ui.action.IOnActionChosenHandler;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.nfc.NfcActivity;
import de.obvitix.mobile.android.spedionapp.ui.nfc.NfcForegroundDispatchFragment;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.AbstractTrailerManagementWorker;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.AddAlreadyResolvedTrailerOrLoadCarrierManagementWorker;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.AddTrailerByFreeTextManagementWorker;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.AddTrailerByTrailerIdentificationManagementWorker;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.AddTrailerByTrailerNameManagementWorker;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.adapter.SeparatedListAdapter;
import de.obvitix.mobile.android.spedionapp.util.audio.MediaPlayerHelper;
import de.obvitix.mobile.android.spedionapp.util.barcode.IntentIntegrator;
import de.obvitix.mobile.android.spedionapp.util.barcode.IntentResult;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderView;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextDialogWithNegativeButton;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Acts as the runner that receives queued trailer-management jobs, as the listener for NFC tags
 * from the foreground-dispatch fragment, and as the handler that ActionChooser calls back when an
 * action has been chosen.
 */
public class TrailerManagementActivity extends AbstractActionDataServiceClient implements
		ITrailerManagementActionRunner, NfcForegroundDispatchFragment.OnNfcTagDetectedListener, IOnActionChosenHandler {

	/**
	 * Keys of the intent extras this screen reads, chiefly in onCreate and onBackPressed; callers
	 * must use the constants, because some values differ from the constant names.
	 */
	public static final String TRAILER_PARCELABLE = "TRAILER_PARCELABLE";
	public static final String LOAD_CARRIER_PARCELABLE = "LOAD_CARRIER_PARCELABLE";
	/**
	 * Its value is "REQUESTED_TRAILER", not the constant name, so a caller that builds the key by
	 * hand must use that string. The value is a list string that preFill splits with
	 * RequestedTrailerUtil.
	 */
	public static final String REQUESTED_TRAILER_OR_LOADCARRIER = "REQUESTED_TRAILER";
	public static final String ADD_BACK_BUTTON = "ADD_BACK_BUTTON";
	public static final String PREFILLED = "PREFILLED";
	public static final String REMOVE_ALL_CURRENTLY_ATTACHED_LOAD_CARRIERS = "REMOVE_ALL_CURRENTLY_ATTACHED_LOAD_CARRIERS";
	public static final String REMOVE_ALL_CURRENTLY_ATTACHED_TRAILERS = "REMOVE_ALL_CURRENTLY_ATTACHED_TRAILERS";
	/**
	 * onCreate checks only whether this key is present, and shows the OK button if it is;
	 * onBackPressed reads its boolean value.
	 */
	public static final String START_FROM_ACTION_DEFINTION = "START_FROM_ACTION_DEFINTION";
	public static final String OPTIONAL_TOUR_INFOS = "OPTIONAL_TOUR_INFOS";
	public static final String MIN_ATTACHED_OBJECTS = "MIN_ATTACHED_OBJECTS";
	public static final String MIN_TRAILERS = "MIN_TRAILERS";
	public static final String MIN_LOAD_CARRIERS = "MIN_LOAD_CARRIERS";
	public static final String RUN_ON_CONFIRMATION_ACTIONS = "RUN_ON_CONFIRMATION_ACTIONS";
	public static final String USE_NUMBERPLATE_AS_IDENTIFIER = "USE_NUMBERPLATE_AS_IDENTIFIER";
	/**
	 * Only the presence of this key selects the automatic log-in branch; its value is never read.
	 * LOG_OFF_AUTOMATIC works the same way.
	 */
	public static final String LOG_IN_AUTOMATIC = "LOG_IN_AUTOMATIC";
	public static final String LOG_OFF_AUTOMATIC = "LOG_OFF_AUTOMATIC";

	/**
	 * Inflated in onCreate and used for the add, OK and back buttons.
	 */
	LayoutTrailerManagementActivityBinding binding;

	/**
	 * Root adapter of the list. Header, vehicle view and message text views are added as views in
	 * the order they are created, and separatedListAdapter is appended after them, so the sections
	 * appear below.
	 */
	MergeAdapter mergeAdapter = null;
	SeparatedListAdapter separatedListAdapter = null;

	/**
	 * Backing lists that the simple adapters are built on. Their contents are replaced in place
	 * with clear and addAll, never by assigning a new list, so the adapters keep seeing the
	 * current data. onOKClick also passes these lists to the requirements check.
	 */
	List<Trailer> trailerList = new ArrayList<Trailer>(2);
	List<LoadCarrier> loadCarrierList = new ArrayList<LoadCarrier>(2);

	/**
	 * Created in initList; they must exist before showCurrentTrailers runs, because it calls
	 * notifyDataSetChanged on both.
	 */
	TrailerListAdapter simpleTrailerAdapter = null;
	LoadCarrierListAdapter simpleLoadCarrierAdapter = null;

	/**
	 * Job queue. Element 0 is the job being processed and stays in the list until onActionChosen
	 * removes it, so doAction and onActionChosen both read get(0). The queue is saved and restored
	 * across recreation.
	 */
	ArrayList<ActionTrailerManagementJobWithAttachedObject> actionFiFo = new ArrayList<ActionTrailerManagementJobWithAttachedObject>();

	/**
	 * Set to true when a job is handed to ActionChooser and reset to false when the queue drains.
	 * While it is true, shutdownRunnable postpones finishing.
	 */
	private boolean doNotClose = false;

	/**
	 * Built when the field is initialised, with this activity passed for all four constructor
	 * parameters: context, runner, NFC listener and chooser handler.
	 */
	private TrailerManagementController trailerManager = new TrailerManagementController(TrailerManagementActivity.this,
			this, this, this);

	/**
	 * Created by onAddSomethingClick, by the NFC no-capacity paths or by onRestoreInstanceState.
	 * Its dialogStack and results are what onSaveInstanceState stores.
	 */
	private AddTrailerDialogHelper dialogHelper;

	private static final String SAVE_DIALOG_STACK = "dialogStack";

	private static final String SAVE_ACTION_FIFO = "actionFiFo";
	private static final String SAVE_CHANGED_TRAILERS = "SAVE_CHANGED_TRAILERS";
	private static final String SAVE_DIALOG_RESULTS = "dialogResults";
	public static final String SAVE_FINISH_ACTIVITY_AFTER_ACTIONS_DONE = "finishActivityAfterActionsDone";
	private static final String SAVE_REQUIREMENTS = "requirements";
	/**
	 * Set by onOKClick when confirmation jobs were returned. Once the queue drains, onActionChosen
	 * finishes with RESULT_OK only if this flag is set.
	 */
	private boolean finishActivityAfterActionsDone = false;
	private boolean runOnConfirmationActions = false;

	/**
	 * Created in onCreate on the thread that runs onCreate. It carries both the posted job starts
	 * and the delayed shutdownRunnable.
	 */
	private Handler handler;
	private TrailerManagementRequirementsChecker requirementsChecker = new TrailerManagementRequirementsChecker();
	/**
	 * Set by onRestoreInstanceState and consumed once by onResume, so a restored dialog chain is
	 * shown again after the activity comes back.
	 */
	private boolean showNextDialogInOnResume = false;
	private LanguageTranslator translator;

	/**
	 * The list view is passed only so the header gets layout parameters; attachToRoot is false, so
	 * the view is added just through mergeAdapter.
	 */
	private void addHeader(final String title) {
		HeaderView view = (HeaderView) getLayoutInflater().inflate(R.layout.layout_include_header_with_border,
				ListAdapterHelper.getListView(this), false);
		view.setTitle(title);

		mergeAdapter.addView(view);
	}

	/**
	 * Runs after whichever one-time branch of onCreate was taken. It removes load carriers only
	 * when the extra is present and true.
	 */
	private void checkIfAllAttachedLoadCarriesShouldBeRemovedAndRemoveThem(Bundle extras) {
		if (extras.containsKey(REMOVE_ALL_CURRENTLY_ATTACHED_LOAD_CARRIERS)) {
			if (extras.getBoolean(REMOVE_ALL_CURRENTLY_ATTACHED_LOAD_CARRIERS)) {
				setRemoveAllCurrentlyAttachedLoadCarriers();
			}
		}
	}

	/**
	 * Collects the load carriers attached directly to the vehicle first, then those of each
	 * trailer in trailerList order. For example, vehicle with L1 and trailer T1 with L2 and L3
	 * gives [L1, L2, L3]. trailerList must already be filled, which showCurrentTrailers does
	 * before calling this method.
	 */
	private void createLoadCarrierList(VehicleManagementData vehicleData) {
		loadCarrierList.clear();
		loadCarrierList.addAll(vehicleData.getLoadCarriers());

		if (trailerList != null)
			for (Trailer trailer : trailerList)
				loadCarrierList.addAll(trailer.getLoadCarriers());

	}

	/**
	 * Resolves the job's label to a static action definition. If none exists, a missing-definition
	 * dialog is shown and nothing is removed from the queue here, because removal happens only in
	 * onActionChosen. Otherwise the chooser is reset for the definition and processing starts; the
	 * chosen action comes back through onActionChosen.
	 */
	private void doAction(ActionTrailerManagementJobWithAttachedObject actionTrailerManagementJobWithAttachedObject) {
		ActionDefinition ad = ActionDefinitionBuilder.getInstance(this).getStaticActionDefinitionByLabel(
				actionTrailerManagementJobWithAttachedObject.getActionLabel());
		if (ad == null) {
			ActionDefinitionBuilder.showMissingActionDefinitionDialog(
					actionTrailerManagementJobWithAttachedObject.getActionLabel(), this);
		} else {
			ActionChooser actionChooser = ActionChooser.getInstance(this, this, this);
			actionChooser.resetAllChoices(ad);

			ActionChooserInfos infos = ActionChooserInfos.getDefaultActionChooserInfos();
			// The first step of the chain cannot be cancelled by the user.
			infos.isFirstActionCancelable = false;
			if (actionTrailerManagementJobWithAttachedObject.getAttachedObject() != null) {
				// Lets action labels use the placeholder "AttachedObject", filled with the name of
				// the job's trailer or load carrier; without an attached object, no replacement
				// storage is set.
				infos.actionLabelReplacementStorage = new ActionLabelReplacementStorage();
				infos.actionLabelReplacementStorage.add("AttachedObject", actionTrailerManagementJobWithAttachedObject
						.getAttachedObject().getName());
			}
			// Set before processing starts so a running shutdown timer keeps postponing finish
			// while the chooser is open.
			doNotClose = true;
			ActionChooser.getInstance(TrailerManagementActivity.this, TrailerManagementActivity.this,
					TrailerManagementActivity.this).processActionDefinition(null, ad, "1", 0, this, null, infos, true);
		}
	}

	/**
	 * Posts the start of the queue head and returns true, or returns false when the queue is
	 * empty; onActionChosen treats false as "all jobs done". Because the start is posted, doAction
	 * runs after the current callback returns and reads get(0) at that later moment.
	 */
	private boolean doActionsAsync() {
		if (actionFiFo != null && actionFiFo.size() > 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					TrailerManagementActivity.this.doAction(actionFiFo.get(0));
				}
			});
			return true;
		} else
			return false;
	}

	private TrailerManagementDefinitions getVehicleDefinitionsPref() {
		return TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(this);
	}

	/**
	 * A tap on any row casts the merged adapter item to ILoadCarrierOrTrailer and asks whether to
	 * remove it.
	 */
	private void initList() {
		ListAdapterHelper.getListView(this).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ILoadCarrierOrTrailer t = (ILoadCarrierOrTrailer) mergeAdapter.getItem(position);
				showRemoveTrailerSecurityQuestion(t);
			}
		});

		ListAdapterHelper.setListAdapter(this, mergeAdapter);

		// The simple adapters wrap trailerList and loadCarrierList directly. They are not added to
		// mergeAdapter here; showCurrentTrailers puts them into sections of separatedListAdapter.
		simpleTrailerAdapter = new TrailerListAdapter(this, trailerList);
		simpleLoadCarrierAdapter = new LoadCarrierListAdapter(this, loadCarrierList);
	}

	/**
	 * Adds the towing-vehicle header and view, then fills the trailer and load carrier sections.
	 */
	private void loadCurrentState() {

		addHeader(getVehicleDefinitionsPref().getLabel(this, R.string.trailer_management_towing_vehicle,
				CustomerSpecificLabelKeys.trailer_management_towing_vehicle));
		TrailerManagementVehicleView tmvv = (TrailerManagementVehicleView) getLayoutInflater().inflate(
				R.layout.layout_include_trailer_management_vehicle_view,
				ListAdapterHelper.getListView(TrailerManagementActivity.this), false);
		Vehicle vehicle = Vehicle.loadFromPreference(this);
		VehicleManagementData vehicleData = VehicleManagementData.loadFromPreference(this);

		// Without a stored vehicle, the method returns before adding the vehicle view and before
		// showCurrentTrailers; the sections are still filled later by onResume.
		if (vehicle != null) {
			tmvv.setVehicle(vehicle);
		} else {
			LogEx.e("Vehicle == null");
			return;
		}
		mergeAdapter.addView(tmvv);
		showCurrentTrailers(vehicleData);
	}

	/**
	 * Brings the attachments in line with a requested list. Trailers and load carriers not in the
	 * list are removed, then each requested name that is not yet attached is looked up in the
	 * preloaded master list and added. For example, with T1 and T2 attached and [T2, T3]
	 * requested, T1 is removed, T2 is skipped and T3 is added. State is reloaded from preference
	 * before each step, because every removal or addition changes what is stored.
	 */
	private void preFill(String trailersOrLoadCarrierToPreFill, boolean useNumberplate) {
		VehicleList possibleTrailersAndLoadcarrier = VehicleList.loadTrailersAndLoadcarieresFromPreference(this);
		if (possibleTrailersAndLoadcarrier == null) {
			LogEx.e("PREFILLED - Not possible because possibleTrailerAndLoadCarriers is null");
			TrailerLogHelper.writeLog("PREFILLED - Not possible because possibleTrailerAndLoadCarriers is null");
			return;
		}

		// Names or number plates, depending on useNumberplate; the same choice is used for the
		// matching in the filters below.
		final List<String> trailerOrLoadCarrierNameListToPrefill = RequestedTrailerUtil
				.splitRequestedTrailerOrLoadCarrierString(trailersOrLoadCarrierToPreFill);
		TrailerManagementDefinitions tmd = getVehicleDefinitionsPref();

		// Remove trailers which are not in list
		for (final Trailer trailer : CollectionHelper.filter(VehicleManagementData.loadFromPreference(this).getTrailers(),
				x -> !trailerOrLoadCarrierNameListToPrefill.contains(x.getNameOrNumberplate(useNumberplate)))) {
			// Each removal gets a freshly loaded VehicleManagementData, so it sees the state left
			// by the previous removal.
			LogEx.v("PREFILLED - Remove trailer: " + trailer.getName());
			trailerManager.removeTrailerFromVehicle(trailer, VehicleManagementData.loadFromPreference(this),
					true);
		}

		// Remove loadcarriers which are not in list
		for (final LoadCarrier loadCarrier : CollectionHelper.filter(VehicleManagementData.loadFromPreference(this)
				.getAllLoadCarriers(), x -> !trailerOrLoadCarrierNameListToPrefill.contains(x
				.getNameOrNumberplate(useNumberplate)))) {
			LogEx.v("PREFILLED - Remove Loadcarrier: " + loadCarrier.getName());
			trailerManager.removeLoadCarrierFromVehicle(loadCarrier,
					VehicleManagementData.loadFromPreference(this), true);
		}

		for (String loadToLoad : trailerOrLoadCarrierNameListToPrefill) {
			VehicleManagementData vmd = VehicleManagementData.loadFromPreference(this);
			// The attached check uses the same identifier kind as the master-list lookup below.
			if (useNumberplate ? isNumberplateAlreadyAttached(vmd, loadToLoad) : vmd.isNameAlreadyAttached(loadToLoad)) {
				LogEx.v("PREFILLED - Trailer or Loadcarrier already attached: " + loadToLoad);
				continue;
			}
			Vehicle vehicleFromMaster = null;
			if (useNumberplate) {
				vehicleFromMaster = possibleTrailersAndLoadcarrier.getVehicleByNumberplate(loadToLoad);
			} else {
				vehicleFromMaster = possibleTrailersAndLoadcarrier.getVehicleByName(loadToLoad);
			}

			if (vehicleFromMaster == null) {
				String message = "PREFILLED - requested vehicle " + loadToLoad + " not found in preloaded list.";
				LogEx.e(message);
				TrailerLogHelper.writeLog(message);
				continue;
			}
			// A sub category may be allowed as both. The type is then reported as trailer, but the
			// capacity check below still runs whenever canAddLoadCarrier is true.
			boolean canAddTrailer = tmd.getTrailer(vehicleFromMaster.getSubCategory()) != null;
			boolean canAddLoadCarrier = tmd.getLoadCarrier(vehicleFromMaster.getSubCategory()) != null;

			if (!(canAddTrailer || canAddLoadCarrier)) {
				String message = "PREFILLED - Not allowed vehicle sub cat:" + vehicleFromMaster.getSubCategory();
				LogEx.e(message);
				TrailerLogHelper.writeLog(message);
				continue;
			}
			Map<String, String> addSomethingRequirements = new HashMap<String, String>();
			addSomethingRequirements
					.put("TRAILER_OR_LOAD_CARRIER",
							canAddTrailer ? LoginData.LoginType.NewTrailer.name()
									: LoginData.LoginType.NewLoadCarrier.name());
			if (canAddLoadCarrier) {
				List<ITrailerOrVehicle> possibleCarriers = TrailerManagementDefinitionHelper
						.getAllITrailerOrVehicleWithFreeCapacity(vmd.getAllITrailerOrVehicle(), tmd);
				// With no vehicle or trailer that has free capacity, this name is skipped; it is
				// only logged at verbose level, not written to the trailer log.
				if (possibleCarriers == null || possibleCarriers.size() == 0) {
					LogEx.v("PREFILLED - No free capacity for loadcarrier: " + loadToLoad);
					continue;
				}
				// The first carrier with free capacity is chosen, identified by its built
				// description.
				addSomethingRequirements.put("CarrierForLoadCarrier",
						possibleCarriers.get(0).buildDescription(this, translator));
			}
			try {
				LogEx.v("PREFILLED - addSomething : " + vehicleFromMaster.getName());
				trailerManager.addSomething(vehicleFromMaster, addSomethingRequirements, true);
			} catch (ConcurrentTrailerChangeException e) {
				LogEx.e(e);
			}
		}

	}

	/**
	 * True when any trailer or any load carrier from getAllLoadCarriers reports the given number
	 * plate. equals is called on the argument, so it must not be null.
	 */
	private boolean isNumberplateAlreadyAttached(VehicleManagementData vmd, String numberplate) {
		return CollectionHelper.IsTrueForAny(vmd.getTrailers(), x -> numberplate.equals(x.getNameOrNumberplate(true)))
				|| CollectionHelper.IsTrueForAny(vmd.getAllLoadCarriers(), x -> numberplate.equals(x.getNameOrNumberplate(true)));
	}

	/**
	 * Iterates the trailers of one loaded snapshot, but passes a freshly loaded state to each
	 * removal so that each one builds on the previous one.
	 */
	private void removeAllCurrentlyAttachedTrailers() {
		for (final Trailer trailer : VehicleManagementData.loadFromPreference(this).getTrailers()) {
			LogEx.v("REMOVE_ALL_CURRENTLY_ATTACHED_TRAILERS - Remove trailer: " + trailer.getName());
			trailerManager.removeTrailerFromVehicle(trailer, VehicleManagementData.loadFromPreference(this),
					true);
		}
	}

	private void setRemoveAllCurrentlyAttachedLoadCarriers() {
		// Remove all loadCarriers
		for (final LoadCarrier loadCarrier : VehicleManagementData.loadFromPreference(this).getAllLoadCarriers()) {
			LogEx.v("REMOVE_ALL_CURRENTLY_ATTACHED_LOAD_CARRIERS - Remove Loadcarrier: " + loadCarrier.getName());
			trailerManager.removeLoadCarrierFromVehicle(loadCarrier,
					VehicleManagementData.loadFromPreference(this), true);
		}
	}

	/**
	 * Formats one line per removed object from its translated type and name, joins the lines with
	 * newlines and adds them as a single text view to the list.
	 */
	private void showAutomaticLogoffMessage(ArrayList<ILoadCarrierOrTrailer> loadCarrierOrTrailer) {
		TextView tv = new TrailerManagementTextView(this);
		String message = TextUtils
				.join("\n",
						CollectionHelper
								.convert(
										loadCarrierOrTrailer,
										x -> MessageFormatWithQuoteEscaping.format(
												getString(R.string.trailer_management_log_off_automatic),
												x.getTranslatedType(translator), x.getName())));
		LogEx.v("showAutomaticLogoffMessage: " + message);
		tv.setText(message);
		mergeAdapter.addView(tv);
	}

	/**
	 * The load carrier section exists only while the list is non-empty. Sections are keyed by
	 * their label text, so updateSection and removeSection must use the same label.
	 */
	private void showCurrentLoadCarriers(VehicleManagementData vehicleData) {
		final String section2Title = getVehicleDefinitionsPref().getLabel(this, R.string.trailer_management_load_carrier,
				CustomerSpecificLabelKeys.trailer_management_load_carrier);
		createLoadCarrierList(vehicleData);
		simpleLoadCarrierAdapter.notifyDataSetChanged();

		if (loadCarrierList.size() > 0)
			separatedListAdapter.updateSection(section2Title, simpleLoadCarrierAdapter);
		else
			separatedListAdapter.removeSection(section2Title);
		mergeAdapter.notifyDataSetChanged();
	}

	/**
	 * Main refresh, called after loading, on resume, when a trailer-management bundle is
	 * processed, after a removal and after a login finishes. trailerList is replaced first, and
	 * showCurrentLoadCarriers is called last because it builds on trailerList.
	 */
	private void showCurrentTrailers(VehicleManagementData vehicleData) {
		final String section1Title = getVehicleDefinitionsPref().getLabel(this, R.string.trailer_management_trailer,
				CustomerSpecificLabelKeys.trailer_management_trailer);

		trailerList.clear();
		trailerList.addAll(vehicleData.getTrailers());
		LogEx.v("trailerList size = " + trailerList.size());
		simpleTrailerAdapter.notifyDataSetChanged();

		if (trailerList.size() > 0)
			separatedListAdapter.updateSection(section1Title, simpleTrailerAdapter);
		else
			separatedListAdapter.removeSection(section1Title);
		mergeAdapter.notifyDataSetChanged();

		showCurrentLoadCarriers(vehicleData);
	}

	/**
	 * Builds a confirmation dialog for removing one trailer or load carrier. For a trailer, the
	 * text also lists every load carrier on it, one "- description" line each. A null item is only
	 * logged.
	 */
	private void showRemoveTrailerSecurityQuestion(final ILoadCarrierOrTrailer loadCarrierOrTrailer) {
		if (loadCarrierOrTrailer == null) {
			LogEx.e("loadCarrierOrTrailer == null");
			return;
		}
		// The snapshot is loaded when the dialog is built; the same object is passed to the
		// removal and then to the refresh when the user confirms.
		final VehicleManagementData vehicleData = VehicleManagementData.loadFromPreference(this);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passes false as the last argument, whereas the automatic, prefill and remove-all
				// paths pass true.
				trailerManager.removeLoadCarrierOrTrailerFromVehicle(loadCarrierOrTrailer,
						vehicleData, false);
				showCurrentTrailers(vehicleData);
			}
		};
		String title = MessageFormatWithQuoteEscaping.format(
				getString(R.string.trailer_management_remove_title),
				translator.translate(loadCarrierOrTrailer.getType()));
		StringBuilder containingLoadCarriers = new StringBuilder();
		if (loadCarrierOrTrailer instanceof Trailer) {
			for (LoadCarrier l : ((Trailer) loadCarrierOrTrailer).getLoadCarriers()) {
				containingLoadCarriers.append("- ").append(l.buildDescription(this, translator)).append("\n");
			}
		}
		String text = MessageFormatWithQuoteEscaping.format(
				getString(R.string.trailer_management_remove_text),
				loadCarrierOrTrailer.buildDescription(this, translator));
		if (containingLoadCarriers.length() > 0) {
			text = text + getString(R.string.trailer_management_remove_text_2) + containingLoadCarriers;
		}
		TextDialogWithNegativeButton diag = TextDialogWithNegativeButton.get(this, title, text,
				getString(R.string.trailer_management_remove_btn1), getString(R.string.trailer_management_remove_btn2),
				listener, null);
		diag.show();
	}

	/**
	 * Posts shutdownRunnable after the given number of milliseconds; stopShutDownTimer withdraws
	 * it.
	 */
	private void startShutDownTimer(long delay) {
		handler.postDelayed(shutdownRunnable, delay);
	}

	/**
	 * Finishes the screen once the timer fires, unless a job is running. In that case it checks
	 * again every 2000 ms. For example, if the open duration expires while a chooser dialog is up,
	 * it keeps polling until onActionChosen clears doNotClose.
	 */
	private final Runnable shutdownRunnable = new Runnable() {
		@Override
		public void run() {
			if (doNotClose) {
				startShutDownTimer(2000L);
			} else {
				TrailerManagementActivity.this.finish();
			}
		}
	};

	/**
	 * Intent for NFC foreground dispatch aimed at this activity class; tags delivered this way
	 * arrive through onNewIntent.
	 */
	@Override
	public PendingIntent createPendingIntent() {
		return NfcForegroundDispatchFragment.createPendingIntent(this, TrailerManagementActivity.class);
	}

	/**
	 * Starts processing only when the queue was empty before the new jobs were added; otherwise
	 * onActionChosen reaches them in order. For example, adding two jobs to an empty queue posts
	 * the first, and adding one more while those are pending posts nothing.
	 */
	@Override
	public void enqueActions(List<ActionTrailerManagementJobWithAttachedObject> actions) {
		boolean startFirstTime = actionFiFo.isEmpty();
		LogEx.v("actionFiFo size =" + actionFiFo.size());
		actionFiFo.addAll(actions);
		LogEx.v("actionFiFo size =" + actionFiFo.size());
		if (startFirstTime) {
			doActionsAsync();
		}
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.trailer_management);
	}

	/**
	 * Subscribes to TRAILER data, so trailer-management process bundles reach the visitor below.
	 */
	@Override
	public List<DataType> getDataTypes() {
		return Collections.singletonList(DataType.TRAILER);
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		// Reloads the stored state and refreshes both sections before handing the bundle to the
		// base visitor.
		return new AbstractProcessBundleVistor() {

			@Override
			public void visit(TrailerManagementProcessBundle infoBundle) {
				final VehicleManagementData vehicleData = VehicleManagementData
						.loadFromPreference(TrailerManagementActivity.this);
				showCurrentTrailers(vehicleData);
				super.visit(infoBundle);
			}
		};
	}

	@Override
	public boolean isBlockwiseReverseNFCIDEnabled() {
		return false;
	}

	@Override
	public boolean isReverseNFCIDEnabled() {
		return false;
	}

	/**
	 * Handles the action chosen for the queue head. It records the action together with the job's
	 * object and change type, sends it, removes the head and starts the next job. When no job is
	 * left, it clears doNotClose and, if OK was pressed earlier, finishes with RESULT_OK. If
	 * sending throws IOException, the head is not removed and no further job is started.
	 */
	@Override
	public void onActionChosen(Action actionToSend, ActionDefinition ad) {
		LogEx.v("actionFiFo onActionChosen size =" + actionFiFo.size());

		try {
			LogEx.v("instance: " + this);

			try {
				ActionTrailerManagementJobWithAttachedObject job = actionFiFo.get(0);
				// A failure to record the performed action is only logged; the action is still
				// sent.
				VehicleManagementData.loadFromPreference(this).addAttachedObjectsWithPerformedAction(
						actionToSend, job.getAttachedObject(), job.getChangeType());
			} catch (Exception ex) {
				LogEx.e("Failed to set AttachedObjectsWithPerformedAction", ex);
			}

			process(new SendProcessBundle(actionToSend).buildBundle());

			// remove action on successfull send
			LogEx.v("remove First");
			// Checked after sending; the IllegalStateException is not caught here, because only
			// IOException is handled.
			if (actionFiFo.size() == 0) {
				LogEx.e("ActionFifo empty");
				throw new IllegalStateException("ActionFiFo is empty. Action: "
						+ actionToSend + ", " + actionToSend.name);
			}
			actionFiFo.remove(0);
			LogEx.v("actionFiFo size =" + actionFiFo.size());
			boolean actionsExecuted = doActionsAsync();

			if (!actionsExecuted) {
				LogEx.v("All Actions Done");
				doNotClose = false;
				// Posted so that finishing happens after the chooser callback has returned.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (finishActivityAfterActionsDone) {
							setResult(RESULT_OK);
							finish();
						}

					}
				});

			}
		} catch (IOException ex) {
			LogEx.e(ex);
		}
	}

	@Override
	public void onActionDefinitionChosen(ActionDefinition definition, Activity context, ActionChooserInfos infos) {
		LogEx.v("onActionDefinitionChosen");
	}

	/**
	 * While jobs are queued, every result goes to ActionChooser, since the chooser may have
	 * started sub-activities. Otherwise barcode and NFC scan results are passed to the add-dialog
	 * helper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (actionFiFo.size() > 0)
			ActionChooser.getInstance(this, this, this).analyseActivityResult(requestCode, resultCode, data);
		else {
			// 5576: barcode scan, 3022: NFC scan
			if (requestCode == AttachmentChooser.BAR_CODE_SCAN_ACTIVITY_RESULT) {
				if (resultCode == RESULT_OK) {
					IntentResult result = IntentIntegrator.getBarcodeScanResult(data);
					LogEx.v("Barcode: " + result.getContents());
					dialogHelper.onBarcodeScanned(result.getContents());
				} else if (resultCode == RESULT_CANCELED) {
					dialogHelper.onBarcodeCanceled();
				}
			} else if (requestCode == AttachmentChooser.NFC_INPUT_RESULT) {
				if (resultCode == RESULT_OK) {
					// Only the tag ID from the NFC result is used; a missing bundle or tag ID is
					// ignored.
					NFCBundle nfcResults = data.getParcelableExtra(NfcActivity.NFC_RESULT);
					if (nfcResults != null) {
						String nfcBundleContent = nfcResults.valueTagId;
						if (nfcBundleContent != null) {
							dialogHelper.onNFCScanned(nfcBundleContent);
						}
					}
				} else if (resultCode == RESULT_CANCELED) {
					// A cancelled NFC scan is reported through the same cancel method as a
					// cancelled barcode scan.
					dialogHelper.onBarcodeCanceled();
				}
			}
		}
	}

	/**
	 * A new helper is created on each click, so a previous dialog stack and its results are
	 * discarded. The shutdown timer is stopped so an automatically opened screen stays open once
	 * the user starts adding.
	 */
	public void onAddSomethingClick(View v) {
		dialogHelper = new AddTrailerDialogHelper(this, this, getVehicleDefinitionsPref());
		dialogHelper.startDialog();
		stopShutDownTimer();
	}

	public void onBackClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Back is ignored only when ADD_BACK_BUTTON is false or absent and START_FROM_ACTION_DEFINTION
	 * is true. For example, a screen started from an action definition without a back button can
	 * be left only through OK.
	 */
	@Override
	public void onBackPressed() {
		if (getIntent().getBooleanExtra(ADD_BACK_BUTTON, false)) {
			super.onBackPressed();
		} else if (!getIntent().getBooleanExtra(START_FROM_ACTION_DEFINTION, false))
			super.onBackPressed();
	}

	/**
	 * Sets up the view, adapters and handler, applies the one-time intent commands on first
	 * creation only, then applies the per-intent UI flags and builds the list. initList must run
	 * before loadCurrentState, because showCurrentTrailers uses the simple adapters created there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		translator = new LanguageTranslator(this);

		binding = LayoutTrailerManagementActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// The add button is hidden when no manual way of adding is allowed.
		if (!getVehicleDefinitionsPref().isAnyManualAdditionAllowed()) {
			binding.bttAddSomething.setVisibility(View.GONE);
		}

		mergeAdapter = new MergeAdapter();
		separatedListAdapter = new SeparatedListAdapter(this);

		// Created before the intent branches, because the automatic paths start the shutdown timer
		// through it.
		handler = new Handler();
		ActionChooser.getInstance(this, this, this);

		// On recreation the automatic attach, detach and prefill commands are not repeated; their
		// result is already stored.
		if (savedInstanceState == null) {
			if (getIntent() != null && getIntent().getExtras() != null) {
				Bundle extras = getIntent().getExtras();
				// These branches are exclusive: automatic log-in, automatic log-off, prefill or
				// remove all trailers. The load carrier removal check below runs after any of
				// them.
				if (extras.containsKey(LOG_IN_AUTOMATIC)) {
					// Each trailer gets a message line in the list and is attached. Afterwards the
					// configured sound, if any, is played and the screen closes after the
					// configured open duration.
					for (Trailer trailer : getIntent().<Trailer>getParcelableArrayListExtra(TRAILER_PARCELABLE)) {
						TextView tv = new TrailerManagementTextView(this);
						tv.setText(MessageFormatWithQuoteEscaping.format(
								getString(R.string.trailer_management_log_in_automatic),
								trailer.getTranslatedType(translator), trailer.getName()));
						mergeAdapter.addView(tv);
						trailerManager.addTrailerAutomatic(trailer);
					}
					if (getVehicleDefinitionsPref().getAutomaticAttachSettings().getSound() != null)
						MediaPlayerHelper.playSound(getVehicleDefinitionsPref().getAutomaticAttachSettings()
								.getSound(), this, false);
					startShutDownTimer(getVehicleDefinitionsPref().getAutomaticAttachSettings()
							.getTrailerManagementOpenDuration());
				} else if (extras.containsKey(LOG_OFF_AUTOMATIC)) {
					ArrayList<ILoadCarrierOrTrailer> loadCarrierOrTrailerList = new ArrayList<ILoadCarrierOrTrailer>();
					// Trailers and load carriers are optional here and may come in either or both
					// extras; the message is shown only if at least one was given.
					if (getIntent().hasExtra(TRAILER_PARCELABLE)) {
						ArrayList<Trailer> trailers = getIntent().getParcelableArrayListExtra(TRAILER_PARCELABLE);
						loadCarrierOrTrailerList.addAll(trailers);
						for (Trailer trailer : trailers) {
							trailerManager.removeTrailerAutomatic(trailer);
						}
					}
					if (getIntent().hasExtra(LOAD_CARRIER_PARCELABLE)) {
						ArrayList<LoadCarrier> loadcarrier = getIntent().getParcelableArrayListExtra(
								LOAD_CARRIER_PARCELABLE);
						loadCarrierOrTrailerList.addAll(loadcarrier);
						for (LoadCarrier loadcarry : loadcarrier) {
							trailerManager.removeLoadCarrierAutomatic(loadcarry);
						}
					}

					if (loadCarrierOrTrailerList.size() > 0)
						showAutomaticLogoffMessage(loadCarrierOrTrailerList);
					if (getVehicleDefinitionsPref().getAutomaticAttachSettings().getSound() != null)
						MediaPlayerHelper.playSound(getVehicleDefinitionsPref().getAutomaticAttachSettings()
								.getSound(), this, false);
					startShutDownTimer(getVehicleDefinitionsPref().getAutomaticAttachSettings()
							.getTrailerManagementOpenDuration());
				} else if ((extras.containsKey(PREFILLED)) && (extras.getBoolean(PREFILLED))) {
					final String fillInformationTrailerList = extras.getString(REQUESTED_TRAILER_OR_LOADCARRIER);
					if (fillInformationTrailerList != null)
						preFill(fillInformationTrailerList, extras.getBoolean(USE_NUMBERPLATE_AS_IDENTIFIER));
				} else if (extras.containsKey(REMOVE_ALL_CURRENTLY_ATTACHED_TRAILERS)) {
					if (extras.getBoolean(REMOVE_ALL_CURRENTLY_ATTACHED_TRAILERS)) {
						removeAllCurrentlyAttachedTrailers();
					}
				}
				checkIfAllAttachedLoadCarriesShouldBeRemovedAndRemoveThem(extras);
			}
		}

		// Unlike the block above, these UI flags are applied on every creation, including after
		// recreation.
		if (getIntent() != null && getIntent().getExtras() != null) {
			if (getIntent().hasExtra(START_FROM_ACTION_DEFINTION)) {
				// Confirming with OK is then expected, and the action bar buttons are disabled.
				binding.bttOk.setVisibility(View.VISIBLE);
				disableAllActionbarButtons();
			}

			if (getIntent().getBooleanExtra(ADD_BACK_BUTTON, false)) {
				binding.bttBack.setVisibility(View.VISIBLE);
			}

			if (getIntent().hasExtra(OPTIONAL_TOUR_INFOS)) {
				trailerManager.tourInfos = (PlaceActivityBundle) getIntent().getSerializableExtra(OPTIONAL_TOUR_INFOS);
			}

			if (getIntent().hasExtra(RUN_ON_CONFIRMATION_ACTIONS)) {
				runOnConfirmationActions = getIntent().getBooleanExtra(RUN_ON_CONFIRMATION_ACTIONS, false);
			}
		}

		// On recreation the checker read here is replaced by the saved one in
		// onRestoreInstanceState.
		requirementsChecker.loadFromIntent(getIntent());

		initList();
		loadCurrentState();
		// Guards against adding the sectioned adapter twice; it is appended after the header and
		// vehicle view so the sections come last.
		if (!mergeAdapter.hasAdapter(separatedListAdapter)) {
			mergeAdapter.addAdapter(separatedListAdapter);
		}

		if (dialogHelper != null) {
			dialogHelper.showNextDialog();
		}

		// The NFC dispatch fragment is attached only when NFC input is enabled for online PIN
		// checks and the device has an NFC sensor.
		if (getVehicleDefinitionsPref().isTrailerManagementOnlinePinInputModeEnabled(
				TrailerManagementDefinitions.TrailerManagementOnlinePinInputMode.NFC)
				&& DeviceEnvironmentHelper.hasNFCSensor(this)) {
			NfcForegroundDispatchFragment.show(getSupportFragmentManager());
		}
	}

	/**
	 * Managed dialogs are requested from ActionChooser first; only when it has none for the ID
	 * does the default implementation run.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		LogEx.v("create Dialog: id: " + id);
		Dialog d = ActionChooser.getInstance(this, this, this).getDialoge(id);
		if (d != null) {
			LogEx.v("createDialog: d = " + d);
			return d;
		} else {
			d = super.onCreateDialog(id);
			LogEx.v("createDialog: super = " + d);
			return d;
		}
	}

	@Override
	public void onDataServiceConnected() {
	}

	/**
	 * Withdraws a pending shutdownRunnable so it cannot call finish after the activity is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		stopShutDownTimer();
		super.onDestroy();
		LogEx.v("onDestroy end");
	}

	/**
	 * Chooses how to resolve the user's input: an already resolved vehicle first, then free text,
	 * then a scanned tag under "TRAILER_TAG", and otherwise a name. Each worker reports success to
	 * onLoginFinished, which attaches through the controller and refreshes from the returned
	 * state; failures are only logged. The map must contain "Art der Eingabe", because its value
	 * is compared directly.
	 */
	public void onDialogFinished(final Map<String, String> userInputInformation, final Vehicle requestedVehicle) {
		boolean isFreeTextAdd = userInputInformation.get("Art der Eingabe").equals(
				TrailerManagementDefinitions.TrailerManagementInputMode.FreeText.name());

		LoginData data = new LoginData(userInputInformation, requestedVehicle, getVehicleDefinitionsPref());

		IOnTrailerLoginFinishedListener loginFinishedListener = new IOnTrailerLoginFinishedListener() {

			@Override
			public void loginFailed(LoginException ex, AbstractTrailerManagementWorker worker) {
				LogEx.e(ex);
			}

			@Override
			public void onLoginFinished(Vehicle requestedVehicle, VehicleManagementData vehicles) {
				try {
					showCurrentTrailers(trailerManager.addSomething(requestedVehicle, userInputInformation, false));
				} catch (ConcurrentTrailerChangeException e) {
					LogEx.e(e);
					TrailerLogHelper.writeLog(e.getMessage());
				}
			}
		};

		if (requestedVehicle != null) {
			new AddAlreadyResolvedTrailerOrLoadCarrierManagementWorker(this, loginFinishedListener).executeTask(data,
					false);
		} else if (isFreeTextAdd) {
			new AddTrailerByFreeTextManagementWorker(this, loginFinishedListener).executeTask(data, false);
		} else if (userInputInformation.containsKey("TRAILER_TAG")) {
			// The tag path takes the login type from "TRAILER_OR_LOAD_CARRIER". Any value other
			// than the NewTrailer name is treated as a load carrier, and the carrier description
			// is then taken from "CarrierForLoadCarrier".
			data.trailerIdentification = userInputInformation.get("TRAILER_TAG");
			String trailerOrLoadCarrier = userInputInformation.get("TRAILER_OR_LOAD_CARRIER");
			if (trailerOrLoadCarrier.equals(LoginData.LoginType.NewTrailer.name())) {
				data.loginType = LoginData.LoginType.NewTrailer;
			} else {
				data.loginType = LoginData.LoginType.NewLoadCarrier;
				data.chosenITrailerOrVehicle = userInputInformation.get("CarrierForLoadCarrier");
			}
			new AddTrailerByTrailerIdentificationManagementWorker(this, loginFinishedListener, false, this).executeTask(data, false);
		} else {
			new AddTrailerByTrailerNameManagementWorker(this, loginFinishedListener).executeTask(data, false);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogEx.v("onNewIntent");
		NfcForegroundDispatchFragment.onNewIntent(intent, getSupportFragmentManager());
	}

	/**
	 * Adds a scanned tag directly when only one kind can be added. It builds the same input map
	 * the dialog would produce, using input mode OnlinePinCheck and the tag ID, and passes it to
	 * onDialogFinished with no vehicle. That reaches the tag-identification worker, since
	 * "TRAILER_TAG" is set and the mode is not FreeText.
	 */
	@Override
	public void onNfcTagDetected(String nfcTagId, List<String> nfcBlocks) {
		LogEx.v("OnNFCTagDetected= " + nfcTagId);
		VehicleManagementData vehicleDataContainer = VehicleManagementData.loadFromPreference(this);
		boolean canAddTrailers = TrailerManagementDefinitionHelper.canAddTrailers(vehicleDataContainer,
				getVehicleDefinitionsPref());
		boolean canAddLoadCarriers = TrailerManagementDefinitionHelper.canAddLoadcarriers(vehicleDataContainer,
				getVehicleDefinitionsPref());

		// neither trailer nor load carrier can be added directly via NFC
		// because it could be both
		// therefore we have to select first via a dialogue if we add a trailer
		// or loadcarrier and then we have to start the NFC scan
		if (canAddLoadCarriers && canAddTrailers) {
			ObvitixTextDialogFragment newFragment = ObvitixTextDialogFragment.newInstance(
					getVehicleDefinitionsPref().getLabel(this, R.string.trailer_management_via_nfc,
							CustomerSpecificLabelKeys.TrailerManagementOnlinePinInputMode_NFC),
					getVehicleDefinitionsPref().getLabel(this, R.string.trailer_management_via_nfc,
							CustomerSpecificLabelKeys.trailer_management_nfc_scan_not_possible_seletion_of_type_required),
					getString(R.string.trailer_management_nfc_scan_not_possible_seletion_of_type_required),
					getString(R.string.lbl_ok), null);
			newFragment.show(getSupportFragmentManager(), "DIRECT_NFC_SCAN_NOT_POSSIBLE");
		} else {

			final List<TrailerManagementTrailer> possibleTrailers = TrailerManagementDefinitionHelper
					.getAllowedTrailers(vehicleDataContainer, getVehicleDefinitionsPref());
			final List<TrailerManagementLoadCarrier> possibleLoadCarriers = TrailerManagementDefinitionHelper
					.getAllowedLoadCarriers(vehicleDataContainer, getVehicleDefinitionsPref());
			Map<String, String> addSomethingRequirements = new HashMap<String, String>();
			// Trailers take priority; if none of the allowed trailers has room, the no-capacity
			// dialog is shown and the tag is dropped.
			if (canAddTrailers) {
				addSomethingRequirements.put("TRAILER_OR_LOAD_CARRIER", LoginData.LoginType.NewTrailer.name());

				if (possibleTrailers == null || possibleTrailers.size() == 0) {
					dialogHelper = new AddTrailerDialogHelper(this, this, getVehicleDefinitionsPref());
					dialogHelper.pushAndShowNoCapacityDialog();
					return;
				}
			} else if (canAddLoadCarriers) {
				addSomethingRequirements.put("TRAILER_OR_LOAD_CARRIER", LoginData.LoginType.NewLoadCarrier.name());

				if (possibleLoadCarriers.size() == 0) {
					dialogHelper = new AddTrailerDialogHelper(this, this, getVehicleDefinitionsPref());
					dialogHelper.pushAndShowNoCapacityDialog();
					return;
				}
			} else {
				// Neither kind can be added, so only the no-capacity dialog is shown.
				dialogHelper = new AddTrailerDialogHelper(this, this, getVehicleDefinitionsPref());
				dialogHelper.pushAndShowNoCapacityDialog();
				return;
			}
			addSomethingRequirements.put("Art der Eingabe",
					TrailerManagementDefinitions.TrailerManagementInputMode.OnlinePinCheck.name());
			addSomethingRequirements.put("TRAILER_TAG", nfcTagId);
			// The vehicle container's description is passed as the carrier, which the worker uses
			// only when the type is load carrier.
			addSomethingRequirements.put("CarrierForLoadCarrier",
					vehicleDataContainer.buildDescription(this, translator));
			onDialogFinished(addSomethingRequirements, null);

		}
	}

	/**
	 * Confirms the screen. The requirements are checked against the displayed lists, with an error
	 * dialog if they fail. Otherwise confirmation jobs are optionally collected and a status event
	 * is optionally sent. With no jobs counted, the screen finishes with RESULT_OK at once;
	 * otherwise the flag makes onActionChosen finish it after the last job.
	 */
	public void onOKClick(View v) {
		TrailerManagementRequirementsChecker.TrailerManagementRequirementsResult requirementsResult = requirementsChecker
				.areRequirementsFulfilled(trailerList, loadCarrierList, this);
		if (!requirementsResult.requirementsFulfilled) {
			TextDialog.show(this, getString(R.string.trailer_management_requirements_error_title),
					requirementsResult.errorMessage, getString(R.string.ok));
			return;
		}

		int actionCount = 0;
		if (runOnConfirmationActions)
			actionCount = trailerManager
					.checkForJobsToDoAtConfirmation(VehicleManagementData.loadFromPreference(this));

		if (getVehicleDefinitionsPref().isSendTrailerStatusEvent()) {
			trailerManager.sendTrailerStatusEvent();
		}
		if (actionCount == 0) {
			finishActivityAfterActionsDone = false;
			setResult(RESULT_OK);
			finish();
		} else {
			finishActivityAfterActionsDone = true;
		}
	}

	/**
	 * The chooser's references to this activity are dropped while it is paused; onResume registers
	 * it again through getInstance.
	 */
	@Override
	protected void onPause() {
		ActionChooser.removeReferencesToActivity(this);
		super.onPause();
	}

	/**
	 * Mirrors onSaveInstanceState. The dialog helper is recreated if needed and gets a new Stack
	 * filled from the saved collection, plus the saved results. The job queue, the changed-trailer
	 * names, the finish flag and the requirements checker are restored, and
	 * showNextDialogInOnResume makes the dialog chain continue once the activity resumes.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Serializable savedDialogStack = savedInstanceState.getSerializable(SAVE_DIALOG_STACK);
		Serializable savedDialogResults = savedInstanceState.getSerializable(SAVE_DIALOG_RESULTS);
		Serializable savedActionFiFo = savedInstanceState.getSerializable(SAVE_ACTION_FIFO);

		if (dialogHelper == null) {
			dialogHelper = new AddTrailerDialogHelper(this, this, getVehicleDefinitionsPref());
		}

		if (savedDialogStack != null) {
			dialogHelper.dialogStack = new Stack<>();
			dialogHelper.dialogStack.addAll((Collection) savedDialogStack);
		}
		if (savedDialogResults != null) {
			dialogHelper.results = (HashMap) savedDialogResults;
		}
		if (savedActionFiFo != null) {
			actionFiFo = (ArrayList<ActionTrailerManagementJobWithAttachedObject>) savedActionFiFo;
		}

		if (trailerManager != null)
			trailerManager.setChangedTrailers(savedInstanceState
					.getStringArrayList(SAVE_CHANGED_TRAILERS));

		finishActivityAfterActionsDone = savedInstanceState.getBoolean(SAVE_FINISH_ACTIVITY_AFTER_ACTIONS_DONE);
		requirementsChecker = (TrailerManagementRequirementsChecker) savedInstanceState.getSerializable(SAVE_REQUIREMENTS);
		showNextDialogInOnResume = true;
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Re-registers with ActionChooser, refreshes both sections from storage and, after a restore,
	 * shows the next pending dialog once.
	 */
	@Override
	protected void onResume() {
		LogEx.v("resume" + this);
		ActionChooser.getInstance(this, this, this);
		showCurrentTrailers(VehicleManagementData.loadFromPreference(this));

		if (showNextDialogInOnResume) {
			showNextDialogInOnResume = false;
			dialogHelper.showNextDialog();
		}

		super.onResume();
	}

	/**
	 * Stores exactly what onRestoreInstanceState reads back; the dialog state is stored only when
	 * a helper exists.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (dialogHelper != null) {
			outState.putSerializable(SAVE_DIALOG_STACK, dialogHelper.dialogStack);
			outState.putSerializable(SAVE_DIALOG_RESULTS, dialogHelper.results);
		}
		if (actionFiFo != null) {
			outState.putSerializable(SAVE_ACTION_FIFO, actionFiFo);
		}

		if (trailerManager.getChangedTrailers() != null) {
			outState.putStringArrayList(SAVE_CHANGED_TRAILERS,
					trailerManager.getChangedTrailers());
		}

		outState.putBoolean(SAVE_FINISH_ACTIVITY_AFTER_ACTIONS_DONE, finishActivityAfterActionsDone);
		outState.putSerializable(SAVE_REQUIREMENTS, requirementsChecker);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Withdraws the pending shutdown; it has no effect when no shutdown is pending.
	 */
	public void stopShutDownTimer() {
		handler.removeCallbacks(shutdownRunnable);
	}
}
