/*
 * Shows and edits the packaging entries of one tour place, then writes them back into the tour.
 * onCreate restores the PlaceActivityBundle from the intent or from saved state and finds the
 * place by ID. It loads the packaging config for the place's workflow and builds one sorted
 * PackagingManagementEntryView per stored PackagingInfo. It then sets up the quick-selection
 * counter buttons. displayedEntries is the working copy: updateSelectedPlaceFromGui rebuilds the
 * place's package list from it, and updatePlace also sends the whole tour as an update. Adding
 * goes from a type dialog to an optional assignment dialog and a duplicate check; deleting offers
 * an undo snackbar.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.google.android.material.snackbar.Snackbar;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutPackagingManagementActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementAssignmentLogic;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementAssignmentLogic.AssignmentInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementConfig;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementConfigEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.OnWorkflowInitListener;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListenerWithFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ParcelableSingleChoiceElement;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackagingManagementActivity extends AbstractActionDataServiceClient implements PackagingManagementEntryView.PackagingDeleteListener, OnSingleChoiceDialogListenerWithFragment {
	
	
	/**
	 * Fragment tag of the packaging type dialog; onChoice routes results by comparing against it.
	 */
	public static final String PACKAGING_TYPE_CHOICE_DIALOG="PACKAGING_TYPE_CHOICE_DIALOG";
	public static final String PACKAGING_TYPE = "type";
	/**
	 * Tag of the assignment dialog; onChoice and onSingleChoiceDialogBackPressed both branch on
	 * it.
	 */
	public static final String ASSIGNMENT_CHOICE_DIALOG = "ASSIGNMENT_CHOICE_DIALOG";
	private static final String PACKAGE_TYPE_ALREADY_ADDED_DIALOG = "PACKAGE_TYPE_ALREADY_ADDED_DIALOG";
	private static final String WRONG_CONFIG_DIALOG = "WRONG_CONFIG_DIALOG";
	/**
	 * Carries the tour and the selected place ID; its bundle becomes the activity result and the
	 * saved instance state.
	 */
	protected PlaceActivityBundle placeActivityBundle=null;
	protected Place selectedPlace=null;
	private LayoutPackagingManagementActivityBinding binding;
	/**
	 * Packaging config for the place's workflow; when null, quick selection stays hidden and
	 * adding packaging shows an error dialog.
	 */
	private PackagingManagementConfigEntry config;
	/**
	 * Entry views kept sorted, in the same order as the children of packagingList; this list is
	 * the source for writing back to the place.
	 */
	private ArrayList<PackagingManagementEntryView> displayedEntries=null;
	private LanguageTranslator translator;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        binding = LayoutPackagingManagementActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
        // A fresh start reads the intent extras; a recreation reads what onSaveInstanceState
        // stored, which already includes the GUI edits made before.
        if(savedInstanceState==null){
			placeActivityBundle = PlaceActivityBundle.getPlaceActivityBundle(getIntent().getExtras());
		}else{
			placeActivityBundle = PlaceActivityBundle.getPlaceActivityBundle(savedInstanceState);
		}
		// Matches the bundle's selected place ID against the tour's place list.
		selectedPlace=getSelectedPlace();
		if(selectedPlace!=null){
			selectedPlace.initWorkflowActions(this, new OnWorkflowInitListener(placeActivityBundle.tour, selectedPlace, this));
		}else{
			LogEx.e("selected Place == null");
		}
		if(getPackagingInfosForSelectedPlace()!=null){
			LogEx.v("Place Nr Of Packages "+getPackagingInfosForSelectedPlace().size()+" at Start");
		}else{
			LogEx.v("Place Nr Of Packages null at Start");
		}
		// The translator must exist before the list and buttons are built, since both translate
		// labels.
		translator = new LanguageTranslator(this);
		// Order matters: initListData hands config to each entry view, and initCounterEntryButtons
		// inspects those views for imported entries.
		initConfig();
		initListData();
		initCounterEntryButtons();
    }
    
    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_actionbar_packaging_management);
    }
	
	/**
	 * If the config marks an entry as mandatory and the list is empty, shows the warning and
	 * disables Done; otherwise hides the warning and enables Done. Runs after each add, after each
	 * delete and on resume.
	 */
	private void checkIfMandatoryPackagingEntryRestrictionFulfilled() {
		if(config!=null && config.isPackagingManagementEntryMandatory && displayedEntries.size()<=0) {
			binding.tvMandatoryPackagingWarning.setVisibility(View.VISIBLE);
			binding.btnDone.setEnabled(false);
		}else {
			binding.tvMandatoryPackagingWarning.setVisibility(View.GONE);
			binding.btnDone.setEnabled(true);
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		checkIfMandatoryPackagingEntryRestrictionFulfilled();
	}

	/**
	 * Loads the config entry for the workflow name of the selected place; the rest of the class
	 * checks the result for null.
	 */
	private void initConfig() {
		config = PackagingManagementConfig.getConfig(this,selectedPlace.getWorkflowName(this));
	}
	
	/**
	 * Clears the container and the view list, then refills both from the place's stored packaging
	 * infos.
	 */
	protected void initListData() {
		initAdapter();
		addDataToAdapter();
	}
	
	private void addDataToAdapter() {
		if(getPackagingInfosForSelectedPlace() != null){
			for(PackagingInfo p : getPackagingInfosForSelectedPlace()){
				addElementList(p);
			}
		}
	}
	
	/**
	 * Shows the button only when its config exists; a given label is translated, otherwise the
	 * layout's text stays.
	 */
	private void initCounterEntryButton(CounterEntrySingleButtonConfig counterEntryButtonConfig,Button btt){
		if(counterEntryButtonConfig!=null){
			btt.setVisibility(View.VISIBLE);
			if(counterEntryButtonConfig.label!=null){
				btt.setText(translator.translate(counterEntryButtonConfig.label));
			}
		}else{
			btt.setVisibility(View.GONE);
		}
	}
	/**
	 * The quick-selection area appears only when at least one imported entry is shown, a config
	 * exists and at least one of the two buttons is configured. Both buttons get click listeners,
	 * but one whose config is null stays GONE and cannot be clicked. Reruns after delete and undo,
	 * since imported entries can come and go.
	 */
	private void initCounterEntryButtons() {
		if(hasAnyImportedEntry() && config != null && config.counterEntryButtonConfig != null && 
				(config.counterEntryButtonConfig.positiveButtonConfig != null || config.counterEntryButtonConfig.negativeButtonConfig != null)) {
			if(config.counterEntryButtonConfig.quickSelectionTitle != null) {
				binding.quickSelectionTitle.setText(translator.translate(config.counterEntryButtonConfig.quickSelectionTitle));
			}
			binding.counterEntryButtonsWithHeader.setVisibility(View.VISIBLE);
			initCounterEntryButton(config.counterEntryButtonConfig.positiveButtonConfig, binding.bttCounterEntryPositive);
			initCounterEntryButton(config.counterEntryButtonConfig.negativeButtonConfig, binding.bttCounterEntryNegative);
			binding.bttCounterEntryPositive.setOnClickListener(this::onCounterEntryPositiveClick);
			binding.bttCounterEntryNegative.setOnClickListener(this::onCounterEntryNegativeClick);
		}else {
			binding.counterEntryButtonsWithHeader.setVisibility(View.GONE);
		}
	}

	private boolean hasAnyImportedEntry() {
		return getImportedEntries().size()>0;
	}

	/**
	 * Reverts the counter entry of every displayed entry, then applies the negative button's state
	 * settings to the imported ones.
	 */
	public void onCounterEntryNegativeClick(View view) {
		for(PackagingManagementEntryView e: displayedEntries) {
			e.revertCounterEntry();
		}
		performActionsAfterCounterEntryButtonClick(config.counterEntryButtonConfig.negativeButtonConfig);
	}

	/**
	 * Creates a counter entry on every displayed entry, then applies the positive button's state
	 * settings to the imported ones.
	 */
	public void onCounterEntryPositiveClick(View view) {
		for(PackagingManagementEntryView e: displayedEntries) {
			e.createCounterEntry();
		}
		performActionsAfterCounterEntryButtonClick(config.counterEntryButtonConfig.positiveButtonConfig);
	}

	/**
	 * Applies each configured state value to every imported entry, in the order load, unload,
	 * load-unload. overrideExistingState goes to the view, which decides whether an already set
	 * state is replaced. With startDriverStateInputs, the first imported entry opens up to three
	 * status dialogs, one per configured state list. The uuid picked in each dialog is then
	 * applied to every imported entry.
	 */
	private void performActionsAfterCounterEntryButtonClick(CounterEntrySingleButtonConfig buttonConfig){
		// Computed once; the dialog callbacks below capture this list, so entries added after the
		// click are not touched by them.
		List<PackagingManagementEntryView> importedEntries=getImportedEntries();
		if(buttonConfig.selectLoadState!=null){
			for (PackagingManagementEntryView e : importedEntries) {
				e.selectLoadState(buttonConfig.selectLoadState, buttonConfig.overrideExistingState);
			}
		}
		if(buttonConfig.selectUnloadState!=null){
			for (PackagingManagementEntryView e : importedEntries) {
				e.selectUnloadState(buttonConfig.selectUnloadState, buttonConfig.overrideExistingState);
			}
		}
		if(buttonConfig.selectLoadUnloadState!=null){
			for (PackagingManagementEntryView e : importedEntries) {
				e.selectLoadUnloadState(buttonConfig.selectLoadUnloadState, buttonConfig.overrideExistingState);
			}
		}
		if(buttonConfig.startDriverStateInputs && importedEntries.size()>0) {
			// Only this view hosts the dialogs; the selections still reach all imported entries.
			PackagingManagementEntryView p = importedEntries.get(0);
			if(config.packagingManagementStatesAtLoad!=null){
				p.showPackageStatusDialog(config.packagingManagementStatesAtLoad, ((uuid, state) -> {
					for(PackagingManagementEntryView e : importedEntries) {
						e.selectLoadState(uuid, buttonConfig.overrideExistingState);
					}
				}));
			}
			if(config.packagingManagementStatesAtUnload!=null){
				p.showPackageStatusDialog(config.packagingManagementStatesAtUnload, ((uuid, state) -> {
					for(PackagingManagementEntryView e : importedEntries) {
						e.selectUnloadState(uuid, buttonConfig.overrideExistingState);
					}
				}));
			}
			if(config.packagingManagementStatesAtLoadUnload!=null){
				p.showPackageStatusDialog(config.packagingManagementStatesAtLoadUnload, ((uuid, state) -> {
					for(PackagingManagementEntryView e : importedEntries) {
						e.selectLoadUnloadState(uuid, buttonConfig.overrideExistingState);
					}
				}));
			}


		}
	}

	/**
	 * Keeps only the displayed views whose isImportedEntry returns true.
	 */
	private List<PackagingManagementEntryView> getImportedEntries() {
		return CollectionHelper.filter(displayedEntries,PackagingManagementEntryView::isImportedEntry);
	}

	/**
	 * Passes false to getPackageInfos; callers check the result for null before using it.
	 */
	private List<PackagingInfo> getPackagingInfosForSelectedPlace() {
		return selectedPlace.getPackageInfos(false);
	}
	/**
	 * Resets the view list and the container together so their order stays aligned.
	 */
	private void initAdapter() {
		displayedEntries=new ArrayList<>();
		binding.packagingList.removeAllViews();
	}
	
	/**
	 * Finishes with RESULT_OK only when every entry reports its required states as done; otherwise
	 * shows a dialog and stays open.
	 */
	public void onDoneClick(View v){
		if(areRequiredPackageManagementStatesDone()) {
			// Writes the entries into the place object inside the bundle's tour first, so the
			// bundle attached next carries them.
			updatePlace();
			Intent intent = new Intent();  
			intent.putExtras(placeActivityBundle.getBundle());  
			setResult(RESULT_OK, intent);  
			finish();
		}else {
			ObvitixTextDialogFragment.newInstance(getString(R.string.packaging_management_states_missing_title),
					getString(R.string.packaging_management_states_missing_desc),
					getString(R.string.lbl_ok),
					null).show(getSupportFragmentManager(),"NoAllRequiredPackagingStatesFilled");
		}
	}



	
	   /**
	    * Back also stores the edits and sends the tour update, but returns RESULT_CANCELED without
	    * extras.
	    */
	   @Override
		public void onBackPressed() {
			updatePlace();
			setResult(RESULT_CANCELED);
			finish();
		}

	/**
	 * Linear search of the tour's places by ID; returns null when no place matches.
	 */
	private Place getSelectedPlace() {
		for(Place p: placeActivityBundle.tour.placeList){
			if(p.ID.equals(placeActivityBundle.selectedPlace)){
				return p;
			}
		}
		return null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Copies the GUI state into the place first, so the saved bundle holds edits that were not
		// yet sent.
		updateSelectedPlaceFromGui();
		// Save current values in the case of screen orientation
		// change or RAM is low.
		outState.putAll(placeActivityBundle.getBundle());
		super.onSaveInstanceState(outState);
	}
	

	/**
	 * Writes the entries into the place, then passes the whole tour to the base class's process as
	 * a TOUR update; an IOException is logged and otherwise ignored.
	 */
	private void updatePlace() {
		updateSelectedPlaceFromGui();
		try {
			super.process(new UpdateProcessBundle(DataType.TOUR, placeActivityBundle.tour).buildBundle());
		} catch (IOException e) {
			LogEx.e(e);
		}
	}
	
	/**
	 * Replaces the place's packaging infos with one per displayed entry, in display order, and
	 * marks packaging management as run for this place.
	 */
	private void updateSelectedPlaceFromGui(){
		this.selectedPlace.clearPackageInfos();
		this.selectedPlace.wasPackagingManagementRunOnce =true;
		for(PackagingManagementEntryView p: displayedEntries){
			PackagingInfo data = p.getData();
			selectedPlace.addPackageInfo(data);
		}
	}
	
    /**
     * Inflates an entry view, binds the info, config and translator, and registers this activity
     * for deletes. After sorting, the new view's index in displayedEntries is also its insert
     * position in the container, which keeps both lists aligned. Example: with A and C shown,
     * adding B sorts to A, B, C; the index is 1, so B goes between them.
     */
    protected PackagingManagementEntryView addElementList(PackagingInfo pi){
		PackagingManagementEntryView v = (PackagingManagementEntryView) getLayoutInflater().inflate(R.layout.layout_packaging_management_item, null);
		v.init();
		v.setData(pi,config,translator);
		v.setListener(this);
		displayedEntries.add(v);
		Collections.sort(displayedEntries);
		int i = displayedEntries.indexOf(v);
		binding.packagingList.addView(v, i);
		// Rechecks the mandatory rule, since the list is no longer empty.
		checkIfMandatoryPackagingEntryRestrictionFulfilled();
		return v;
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
    
	   
	   public void onAddPackagingClick(View caller){
		   showSelectPackageTypeDialog();
	   }
	   
	/**
	 * Lists the config's allowed packaging types with translated labels, each carrying its
	 * PackagingType as payload. Without a config, an error dialog is shown instead.
	 */
	private void showSelectPackageTypeDialog() {
		List<ParcelableSingleChoiceElement> choiceElements = new ArrayList<>();
		if(config!=null){
			for(PackagingType p: config.allowedPackagingTypes){
				choiceElements.add(new ParcelableSingleChoiceElement(translator.translate(p.label), p));
			}
			// The flag is true above three choices: four types give true, three give false.
			SingleChoiceDialogFragment d = SingleChoiceDialogFragment.newInstance(getString(R.string.select_packaging), choiceElements.size()>3,choiceElements.toArray(new ParcelableSingleChoiceElement[0]));
			d.show(getSupportFragmentManager(), PACKAGING_TYPE_CHOICE_DIALOG);
		}else{
			ObvitixTextDialogFragment.newInstance(getString(R.string.error),
					getString(R.string.packaging_managment_config_missing_error),
					getString(R.string.lbl_ok),
					null).show(getSupportFragmentManager(),WRONG_CONFIG_DIALOG);
		}
	}
	
	
	/**
	 * Routes dialog results by tag. A type choice moves on to the assignment step, and an
	 * assignment choice unpacks type and assignment and adds the packaging. Other tags are
	 * ignored.
	 */
	@Override
	public void onChoice(String key, Object selectedElement, String dialogTag) {
		if(dialogTag.equals(PACKAGING_TYPE_CHOICE_DIALOG)){
			onPackageTypeSelected((PackagingType) selectedElement);
		}else if(dialogTag.equals(ASSIGNMENT_CHOICE_DIALOG)){
			AssignmentChoiseElement c = (AssignmentChoiseElement) selectedElement;
			addNewPackaging(AssignmentChoiseElement.getSelectedType(c), AssignmentChoiseElement.getAssignmentInfo(c));
		}
	}

	/**
	 * With assignment logic enabled, the place's assignment values decide the next step. None or
	 * null adds without an assignment, and exactly one is used directly. Two or more open a dialog
	 * whose payloads pair the type with each value. With the logic missing or disabled, the
	 * packaging is added without an assignment.
	 */
	private void onPackageTypeSelected(PackagingType selectedType) {
		PackagingManagementAssignmentLogic assignmentLogic = config.assignmentLogic;
		if(assignmentLogic!=null && assignmentLogic.enabled){
			ArrayList<AssignmentInfo> allAssignmentValues = assignmentLogic.getAllAssignmentValues(selectedPlace, this);
			if(allAssignmentValues==null || allAssignmentValues.size()==0){
				addNewPackaging(selectedType, null);
			}else if(allAssignmentValues.size()==1){
				addNewPackaging(selectedType, allAssignmentValues.get(0));
			}else{
				List<ParcelableSingleChoiceElement> choiceElements = new ArrayList<>();
				for(AssignmentInfo p: allAssignmentValues){
					choiceElements.add(new ParcelableSingleChoiceElement(p.assignment, new AssignmentChoiseElement(selectedType, p)));
				}
				SingleChoiceDialogFragment d = SingleChoiceDialogFragment.newInstance(translator.translate(config.assignmentLogic.title), choiceElements.size()>3,choiceElements.toArray(new ParcelableSingleChoiceElement[0]));
				d.show(getSupportFragmentManager(), ASSIGNMENT_CHOICE_DIALOG);
			}
		}else{
			addNewPackaging(selectedType, null);
		}
	}
	
	/**
	 * Pairs the chosen type with one assignment value as the dialog payload, so onChoice gets both
	 * back together.
	 */
	private static class AssignmentChoiseElement implements Serializable{
		private static final long serialVersionUID = -4714837083030762232L;
		
		static PackagingType getSelectedType(AssignmentChoiseElement e) {
			return e.selectedType;
		}
		static AssignmentInfo getAssignmentInfo(AssignmentChoiseElement e) {
			return e.assignmentInfo;
		}
		private PackagingType selectedType;
		private AssignmentInfo assignmentInfo;
		public AssignmentChoiseElement(PackagingType selectedType,
				AssignmentInfo assignmentInfo) {
			this.selectedType=selectedType;
			this.assignmentInfo=assignmentInfo;
		}
		
	}
	/**
	 * True when no displayed entry lacks its required states; an empty list counts as done.
	 */
	private boolean areRequiredPackageManagementStatesDone() {
		for(PackagingManagementEntryView p : displayedEntries) {
			if(!p.isRequiredPackageManagementStateDone()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Builds a PackagingInfo from the type's value, its translated label and the assignment. It is
	 * added only when the place has no matching info yet; a match instead shows a dialog naming
	 * the type.
	 */
	private void addNewPackaging(PackagingType selectedType,
			AssignmentInfo assignmentInfo) {
		PackagingInfo packageInfo = new PackagingInfo();
		packageInfo.setType(selectedType.value);
		packageInfo.setTypeName(translator.translate(selectedType.label));
		packageInfo.setAssignmentInfos(assignmentInfo);
		if(selectedPlace.getMatchingPackagingInfo(packageInfo)==null){
			addElementListAndScrollAndHighlight(packageInfo);
			// Writes the new list into the place, so the next getMatchingPackagingInfo check sees
			// this entry.
			updatePlace();
		}else{
			ObvitixTextDialogFragment.newInstance(
						MessageFormatWithQuoteEscaping.format(getString(R.string.packaging_already_added_title),translator.translate( selectedType.label)), 
						MessageFormatWithQuoteEscaping.format(getString(R.string.packaging_already_added_desc),translator.translate( selectedType.label)), 
						getString(R.string.lbl_ok), 
						null).show(getSupportFragmentManager(), PACKAGE_TYPE_ALREADY_ADDED_DIALOG);
		}
		
	}
	
	@Override
	public void onClick(String key, Object selectedElement, String dialogTag) {
		//not needed
	}
	   
	/**
	 * Clears the highlight on all existing entries, adds the new one highlighted and scrolls it
	 * into view.
	 */
	protected void addElementListAndScrollAndHighlight(PackagingInfo pi) {
		for(PackagingManagementEntryView i: displayedEntries){
			i.setHighlight(false);
		}
		PackagingManagementEntryView e = addElementList(pi);
		e.setHighlight(true);
		focusOnView(binding.scroll, e);
	}
	
	/**
	 * Posts the scroll as a later message on this thread's queue, after the view has been added.
	 * The target centres the child in the viewport. Example: top 800, bottom 1000 and height 600
	 * give (1800-600)/2 = 600, so the visible range 600 to 1200 has the child's centre of 900 in
	 * its middle.
	 */
	private final void focusOnView(final ScrollView scroll, final View child){
	    new Handler().post(new Runnable() {
	            @Override
	            public void run() {
					int top=child.getTop();
					int bottom=child.getBottom();
					int height=scroll.getHeight();
	                scroll.smoothScrollTo(0, (top+bottom-height)/2);
	            }   
	    }); 
	}

	/**
	 * Removes the view from the container and the list, writes the shorter list into the place and
	 * offers an undo snackbar. Undo re-adds the same PackagingInfo through the highlight path and
	 * writes it back again.
	 */
	@Override
	public void onDelete(PackagingInfo packingInfo, final PackagingManagementEntryView p) {
		binding.packagingList.removeView(p);
		displayedEntries.remove(p);
		// Only the place object changes here; the tour is sent later, on Done, on back or on the
		// next add.
		updateSelectedPlaceFromGui();
			
		Snackbar.make(binding.packagingList,R.string.packaging_undo_title,Snackbar.LENGTH_LONG).setAction(R.string.undo, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addElementListAndScrollAndHighlight(packingInfo);
				updateSelectedPlaceFromGui();
				// The restored entry may be imported, so the quick-selection area is rebuilt after
				// undo as well.
				refreshCounterEntryButtons(PackagingManagementActivity.this);
			}
		}).show();
		checkIfMandatoryPackagingEntryRestrictionFulfilled();
		// The deleted entry may have been the last imported one, which hides the quick-selection
		// area.
		initCounterEntryButtons();
	}
	
	  @Override
	  public void onDataServiceConnected(){
	    // not needed
	  }

	/**
	 * Back from the assignment dialog reopens the type dialog so another type can be chosen; back
	 * from any other dialog does nothing here.
	 */
	@Override
	public void onSingleChoiceDialogBackPressed(String tag) {
		if(tag.equals(ASSIGNMENT_CHOICE_DIALOG)){
			showSelectPackageTypeDialog();
		}
	}
	/**
	 * Reruns initCounterEntryButtons on the given activity; the undo listener calls it.
	 */
	static void refreshCounterEntryButtons(PackagingManagementActivity a) {
		a.initCounterEntryButtons();
	}
}
