package de.obvitix.mobile.android.spedionapp.ui.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.base.Address;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TaskProcessProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintionType;
import de.obvitix.mobile.android.spedionapp.model.task.TaskProcessInfo;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.ActionTaskJob;
import de.obvitix.mobile.android.spedionapp.model.task.reminder.Reminder;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooser;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.ui.action.IOnActionChosenOrAbortedHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderView;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.TextViewWithNavi;
import de.obvitix.mobile.android.spedionapp.util.ui.TextWithHeaderView;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * this activity shows the details of a task
 * 
 */
public class TaskDetailsActivity extends AbstractActionDataServiceClient
		implements IOnActionChosenOrAbortedHandler {

	private TaskHeaderView header;
	private Task currentTask;
	private Handler updateHandler;

	// we need this to start the right jaob (delete or default) because the task
	// can provide only one action
	private Boolean isDeleteTask;
	private LanguageTranslator translator;

	// save to bundle
	private final String SAVE_DELETE_TASK = "SAVE_DELETE_TASK";
	private final String SAVE_TASK_EXECUTION_IN_PROGRESS = "SAVE_TASK_EXECUTION_IN_PROGRESS";

	// set to true if the activity has to finish as soon as the dataservice is
	// connected
	private boolean finishOnDataServiceConnected = false;
	// set to true if onDataservice connected finished
	private boolean dataServiceConnected = false;

	// true if the user started the execution and the actionselector is shown
	// its needed to prevent restarting a job by rotating the device.
	private boolean taskExecutionInProgress = false;

	// gui update runnable, reposts itself every second
	private final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			// check if date constraints are given an enable or disable the run
			// button
			setHeader();
			setRunButtonState();
			setDeleteButtonState();
			// Reschedules itself 1000 ms later, so the header marker, the due text and both
			// buttons follow the clock. The chain starts in onResume and ends only when onStop
			// removes the pending callback.
			updateHandler.postDelayed(updateRunnable, 1000);
		}
	};

	// runnable to "do" the task after the action is chosen
	private final Runnable onDoTaskFinishRunnable = new Runnable() {

		@Override
		public void run() {
			// The bundle is built from currentTask, so the state has to be set before it.
			currentTask.setTaskProcessInfo(TaskProcessInfo.TASK_IS_DONE);
			process(new TaskProcessProcessBundle(currentTask).buildBundle());

			if (currentTask != null && currentTask.getDefinition() != null) {
				LogEx.v("processed TaskProcessBundle " + currentTask.getDefinition().getName());
			} else {
				LogEx.e("TaskOrDefinitionNull: " + currentTask);
			}
			// finish now or as soon as the dataservice is connected
			finishAfterMessageProcessed();

		}
	};

	// runnable to delete the task after the action has been chosen
	private final Runnable onDeleteTaskFinishRunnable = new Runnable() {

		@Override
		public void run() {
			currentTask.setTaskProcessInfo(TaskProcessInfo.TASK_IS_DELETED);
			process(new TaskProcessProcessBundle(currentTask).buildBundle());
			// Same deferred finish as the done path: the activity closes only once the data
			// service is connected.
			finishAfterMessageProcessed();
		}
	};

	/**
	 * finishes immediately if the dataservice is connected, otherwise waits
	 * for the callback onDataServiceConnected
	 */
	private void finishAfterMessageProcessed() {
		// Before onDataServiceConnected has run, the finish is only recorded in the flag and
		// carried out there.
		if (dataServiceConnected) {
			finish();
		} else {
			finishOnDataServiceConnected = true;

		}

	}

	/**
	 * adds a HeaderView with the given text to the container
	 * 
	 * @param placesContainer
	 * @param headerText
	 */
	private void addNewHeader(LinearLayout placesContainer, String headerText) {
		HeaderView header = (HeaderView) getLayoutInflater().inflate(
				R.layout.layout_include_header_with_border, null, false);
		header.setTitle(headerText);
		placesContainer.addView(header);
	}

	/**
	 * makes a container with text with border an a a navi button
	 * 
	 * @param placesContainer
	 * @param adress
	 */
	private void addPlace(LinearLayout placesContainer, final Address adress) {
		TextViewWithNavi tv = (TextViewWithNavi) getLayoutInflater().inflate(
				R.layout.layout_include_text_and_navi, null, false);
		tv.setText(adress.toString());
		tv.setOnNaviClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NavigateProcessBundle bundle = new NavigateProcessBundle();
				try {
					bundle.putDestination(adress);
					process(bundle.buildBundle());
				} catch (Exception e) {
					LogEx.e(e);
				}
			}
		});
		placesContainer.addView(tv);
	}

	/**
	 * inflates a header container and a text view and adds it to the
	 * contentcontainer
	 * 
	 * @param contentContainer
	 * @param header
	 * @param text
	 */
	private void addSection(LinearLayout contentContainer, String header, String text) {
		if (text == null) {
			return;
		}

		TextWithHeaderView headerText = getNewTextWithHeaderView();
		headerText.setTitle(header);
		headerText.setText(text);
		contentContainer.addView(headerText);
	}

	/**
	 * @return a newly inflated TextWithHeaderView
	 */
	private TextWithHeaderView getNewTextWithHeaderView() {
		// Inflated without a parent and not attached, because addSection adds it to the container
		// itself.
		boolean root = false;
		TextWithHeaderView headerText = (TextWithHeaderView) getLayoutInflater().inflate(
				R.layout.layout_include_text_with_header, null, root);
		return headerText;
	}

	/**
	 * starts the ActionChooser for the static action definition with the
	 * given label, using the default ActionChooserInfos
	 * 
	 * @param actionLabel
	 *            : label of the Action that will be searched
	 */
	private void runAction(String actionLabel) {
		ActionDefinitionBuilder builder = ActionDefinitionBuilder.getInstance(this);
		ActionDefinition staticActionDefinition = builder.getStaticActionDefinitionByLabel(actionLabel);

		// An unknown label shows an error dialog and returns before taskExecutionInProgress is
		// set, so the run button stays usable.
		if (staticActionDefinition == null) {
			// Inform User about uncified action
			TextDialog
					.show(this, getString(R.string.lbl_task_error_header),
							MessageFormatWithQuoteEscaping.format(
									getString(R.string.lbl_task_error_desc), actionLabel),
							getString(R.string.lbl_ok));
			return;
		}

		// make sure that the choices from a previous job/action are deleted
		ActionChooser.getInstance(this, this, this)
				.resetAllChoices(staticActionDefinition);

		LogEx.v("ActivityWorkflow start " + staticActionDefinition);
		ActionChooserInfos defaultActionChooserInfos = ActionChooserInfos.getDefaultActionChooserInfos();
		ActionChooser.getInstance(this, this, this)
				.processActionDefinition(null, staticActionDefinition, "1", 0, this,
						null, defaultActionChooserInfos, false);
		// Set only after the chooser has started. The next refresh disables the run button, and
		// the flag is saved across rotation so the job is not started a second time.
		taskExecutionInProgress = true;
	}

	/**
	 * sets the buttonState of the delete button depending on taskdefintion and
	 * the current date
	 */
	private void setDeleteButtonState() {
		Button deleteButton = (Button) findViewById(R.id.btt_delete_task);

		// If deletion is not allowed, the button is hidden and no date check is made. Below, the
		// earliest start time is resolved against the first entry of the due date list, so that
		// list must not be empty.
		if (!currentTask.getDefinition().getDeleteTaskJob().isDeleteAllowed()) {
			deleteButton.setVisibility(View.GONE);
			return;
		}

		// if current date is before earliest exec. date
		if ((currentTask.getDefinition().hasEarliestJobStartTimeInfo())
				&& (currentTask.getDefinition().getEarliestJobStartTime()
						.getDate(currentTask.getDueDateList().getFirst()).getTime() > System
						.currentTimeMillis())) {
			// no action, but info in the text fields
			deleteButton.setVisibility(View.GONE);

		} else {
			// Reached when there is no earliest start time or it has already passed.
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * sets the buttonState of the run button depending on taskdefintion and the
	 * current date
	 */
	private void setRunButtonState() {
		// Branch order matters. An automatic task is never run by hand, even while a chooser is
		// open, and the in-progress check comes before the time check. A manual task that is not
		// in progress and has no earliest start time can be run at once.
		Button runTaskButton = (Button) findViewById(R.id.btt_run_task);
		if (currentTask.isAutomaticTask()) {
			// no action, but info in the text fields
			runTaskButton.setEnabled(false);
			runTaskButton.setText(getString(R.string.lbl_task_manual_execution_not_avail));
		} else if (taskExecutionInProgress) {
			runTaskButton.setEnabled(false);
			runTaskButton.setText(getString(R.string.lbl_task_execution_in_progress));
		} else if (currentTask.getDefinition().hasEarliestJobStartTimeInfo()) {
			// if current date is before earliest exec. date
			if ((currentTask.getDefinition().getEarliestJobStartTime()
					.getDate(currentTask.getDueDateList().getFirst()).getTime() > System
					.currentTimeMillis())) {
				// no action, but info in the text fields
				runTaskButton.setEnabled(false);
				runTaskButton.setText(getString(R.string.lbl_task_to_early_to_execute));
			} else {
				runTaskButton.setEnabled(true);
				runTaskButton.setText(R.string.lbl_task_execute_now);
			}
		} else {
			runTaskButton.setEnabled(true);
			runTaskButton.setText(R.string.lbl_task_execute_now);
		}

	}

	/**
	 * starts the gui update
	 */
	private void startGuiUpdate() {
		updateHandler.post(updateRunnable);
	}

	/**
	 * stops the gui update
	 */
	private void stopGuiUpdate() {
		updateHandler.removeCallbacks(updateRunnable);
	}

	/**
	 * create section for the description, if given
	 * 
	 * @param detailsLayout
	 */
	protected void addDescriptionSection(LinearLayout detailsLayout) {
		String description = currentTask.getDefinition().getDescription();
		// only make description, if given (task definition may provide one)
		if (description != null) {
			// translate description
			description = translator.translate(description);
			// Turns each literal backslash followed by n in the translated text into a real line
			// break.
			description = description.replace("\\n", "\n");
			addSection(detailsLayout, getString(R.string.lbl_task_description), description);
		}

	}

	protected void addEarliestStartTimeSection(LinearLayout detailsLayout) {
		// only make description, if given (task definition may provide one)
		if (currentTask.getDefinition().getEarliestJobStartTime() != null) {
			// Uses the same first-due-date basis as the button checks. It is shown as zero-padded
			// day.month.year hour:minute.
			String earliestStartTime = DateUtilities.toString(
					currentTask.getDefinition().getEarliestJobStartTime()
							.getDate(currentTask.getDueDateList().getFirst()), "dd.MM.yyyy HH:mm");

			addSection(detailsLayout, getString(R.string.lbl_task_earliest_execution),
					earliestStartTime);
		}

	}

	protected void addPlacesSection(LinearLayout detailsLayout) {
		ArrayList<Address> places = currentTask.getDefinition().getAllowedPlaces();
		String placeString = getString(R.string.lbl_task_place);

		// A null or empty list adds nothing, not even the header. More than one place switches the
		// header to the plural label, and each place gets its own row with a navigation button.
		if ((places != null) && (places.size() != 0)) {
			if (places.size() > 1) {
				placeString = getString(R.string.lbl_task_places);
			}

			addNewHeader(detailsLayout, placeString);
			for (Address place : places) {
				addPlace(detailsLayout, place);
			}
		}
	}

	/**
	 * create section for reminder, if given
	 * 
	 * @param detailsLayout
	 */
	protected void addReminderSection(LinearLayout detailsLayout) {
		// only make description, if given (task definition may provide one)
		if (currentTask.getDefinition().getReminder() != null) {
			Reminder reminder = currentTask.getDefinition().getReminder();
			addSection(detailsLayout, getString(R.string.lbl_task_reminder),
					reminder.getDescription(this));
		}
	}

	/**
	 * create section for repeat, if given
	 * 
	 * @param detailsLayout
	 */
	protected void addRepeatSection(LinearLayout detailsLayout) {
		// addSection drops this section when the planning algorithm gives no description.
		addSection(detailsLayout, getString(R.string.lbl_task_repeat),
				currentTask.getDefinition().getTaskPlaningAlgo().getUserDescription(this));

	}

	/**
	 * create section for where the task is created
	 * 
	 * @param detailsLayout
	 */
	protected void addTypeSection(LinearLayout detailsLayout) {
		String value;
		// The owner is cast by definition type, so a Vehicle type must carry a Vehicle owner and a
		// Driver type a Driver owner, or the cast throws.
		if (currentTask.getDefinition().getType() == TaskDefintionType.Vehicle) {
			Vehicle vehicle = (Vehicle) currentTask.getDefinition().getOwner();
			value = getString(R.string.lbl_vehicle) + " " + vehicle.getName() + " ("
					+ vehicle.getNumberPlate() + ")";
		} else if (currentTask.getDefinition().getType() == TaskDefintionType.Driver) {
			Driver driver = (Driver) currentTask.getDefinition().getOwner();
			String pinValue = "";
			// The PIN is appended unless the HIDE_DRIVER_PIN preference is true.
			if (!PrefsHelper.loadBooleanPref(this.getContext(), "HIDE_DRIVER_PIN")) {
				pinValue = " (" + driver.getPin() + ")";
			}
			value = getString(R.string.lbl_driver) + " " + driver.getFullName() + pinValue;
		} else {
			value = getString(R.string.activity_unkown);
		}

		addSection(detailsLayout, getString(R.string.lbl_task_taskfor), value);
	}

	@Override
	protected String getActionBarTitle() {
		return (getString(R.string.lbl_task_details));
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

	/**
	 * the action and an optional action definition that has been chosen by the
	 * user
	 * 
	 * @param action
	 * @param actionDef
	 */
	@Override
	public void onActionChosen(Action action, ActionDefinition actionDef) {
		LogEx.v("onActionChosen: " + this);
		// Cleared first so the flag is off whatever happens below.
		taskExecutionInProgress = false;
		try {
			// If sending throws IOException, neither the done nor the delete runnable runs, and
			// the activity stays open.
			process(new SendProcessBundle(action).buildBundle());
			LogEx.v("SendProcessBundle processed");

			// null means no click here chose a job and none was restored. In that case the action
			// is sent, but the task is neither marked done nor deleted.
			if (isDeleteTask != null) {
				if (isDeleteTask) {
					onDeleteTaskFinishRunnable.run();
				} else {
					onDoTaskFinishRunnable.run();
				}
			} else {
				LogEx.e("No Runnable defined");
			}

		} catch (IOException e) {
			LogEx.e(e);
		}
	}

	/**
	 * called if the user aborted a Job, the defintion is optional and might be
	 * null if nothing was chosen
	 * 
	 * @param definition
	 * @param activity
	 */
	@Override
	public void onActionDefintionAborted(ActionDefinition definition, Activity activity) {
		// Refreshed at once, so the run button does not wait for the next one-second tick.
		taskExecutionInProgress = false;
		setRunButtonState();

	}

	@Override
	public void onActionDefinitionChosen(ActionDefinition actionDef, Activity activity,
			ActionChooserInfos actionChooserInfos) {
		taskExecutionInProgress = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from activities started by the chooser are passed back to it.
		ActionChooser.getInstance(this, this, this)
				.analyseActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_task_details_activity);
		this.translator = new LanguageTranslator(this);
		this.updateHandler = new Handler();

		// save current task selected by the user
		currentTask = (Task) this.getIntent().getSerializableExtra("Task");

		setHeader();
		LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.content);

		addDescriptionSection(detailsLayout);
		addRepeatSection(detailsLayout);
		addEarliestStartTimeSection(detailsLayout);
		addReminderSection(detailsLayout);
		addTypeSection(detailsLayout);
		addPlacesSection(detailsLayout);
		setRunButtonState();
		setDeleteButtonState();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The chooser supplies its own dialogs, and ids it does not know fall back to the default.
		Dialog dialog = ActionChooser.getInstance(this, this, this).getDialoge(id);
		return dialog != null ? dialog : super.onCreateDialog(id);
	}

	@Override
	public void onDataServiceConnected() {
		// set flag, per default false
		dataServiceConnected = true;

		// Completes a finish that finishAfterMessageProcessed requested before the connection was
		// up.
		if (finishOnDataServiceConnected) {
			finish();
		}
	}

	/**
	 * called when the "delete task" bttn is clicked if a delete acion is
	 * defined, the user is asked
	 * 
	 * @param v
	 */
	public void onDeleteTaskClick(View v) {
		// A delete job that is not an ActionTaskJob makes the click do nothing. Without any delete
		// job, the task is marked deleted at once and no action is chosen.
		if (currentTask.hasDeleteJob()) {
			if (currentTask.getDeleteJob() instanceof ActionTaskJob) {
				isDeleteTask = true;
				runAction(((ActionTaskJob) currentTask.getDeleteJob()).getActionLabel());
			}

			// no defined delAction, so just execute it and delete task
		} else {
			onDeleteTaskFinishRunnable.run();
		}
	}

	/**
	 * start the job of the task is clicked if a job is defined the user is
	 * asked, if a job is defined. All jobs that are not ActionTaskJobs are
	 * ignored
	 * 
	 * @param v
	 */
	public void onDoTaskClick(View v) {
		// No job, or a job that is not an ActionTaskJob, makes the click do nothing.
		if (currentTask.hasJob()) {
			if (currentTask.getJob() instanceof ActionTaskJob) {
				isDeleteTask = false;
				runAction(((ActionTaskJob) currentTask.getJob()).getActionLabel());
			}
		}
	}

	/**
	 * restores the delete flag and the execution in progress flag
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Both keys are written together, and only when isDeleteTask was set, so checking one key
		// covers both. Otherwise the fields keep their defaults.
		if (savedInstanceState.containsKey(SAVE_DELETE_TASK)) {
			isDeleteTask = savedInstanceState.getBoolean(SAVE_DELETE_TASK);
			taskExecutionInProgress = savedInstanceState
					.getBoolean(SAVE_TASK_EXECUTION_IN_PROGRESS);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * starts the gui update
	 */
	@Override
	protected void onResume() {
		// Starts the one-second refresh. It is stopped in onStop, not in onPause.
		startGuiUpdate();
		super.onResume();
	}

	/**
	 * saves the delete flag and the execution in progress flag
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (isDeleteTask != null) {
			outState.putBoolean(SAVE_DELETE_TASK, isDeleteTask);
			outState.putBoolean(SAVE_TASK_EXECUTION_IN_PROGRESS, taskExecutionInProgress);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		LogEx.v("onStart: " + this);
		// Rebinds the chooser to this activity after onStop removed its references.
		ActionChooser.getInstance(this, this, this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		LogEx.v("onStop: " + this);
		// The chooser must not keep this activity once it is stopped. Stopping the refresh here
		// also ends the self-reposting runnable.
		ActionChooser.removeReferencesToActivity(this);
		stopGuiUpdate();
		super.onStop();
	}

	/**
	 * fills the task header view with the current task
	 */
	protected void setHeader() {
		// Looked up once and cached, since setHeader runs every second.
		if (header == null) {
			header = (TaskHeaderView) findViewById(R.id.task_header);
		}
		header.setTask(currentTask, translator);
	}

}
