/*
 * Edits a single Alarm on a list screen made of four header rows: time picker, repeat weekdays,
 * ringtone and active checkbox, all in one MergeAdapter. The alarm comes from saved state, from
 * the intent extra, or is created new at the current time. Every row listener and dialog callback
 * writes straight into that same alarm object. Tapping the weekday row opens a multiple-choice
 * dialog, and tapping the ringtone row opens a sound chooser. OK returns the alarm to the caller
 * under RESULT_OK and calls set on it; Cancel finishes without setting a result.
 */
package de.obvitix.mobile.android.spedionapp.ui.alarmclock;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.Alarm;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.AlarmWeekDays;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.CheckBoxViewWithHeader;
import de.obvitix.mobile.android.spedionapp.util.ui.OnMultipleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextViewWithHeader;
import de.obvitix.mobile.android.spedionapp.util.ui.TimePickerWithHeader;
import de.obvitix.mobile.android.spedionapp.util.ui.WeekDayViewWithHeader;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ChoiceElement;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.MultipleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.sound.AlarmSounds;
import de.obvitix.mobile.android.spedionapp.util.ui.sound.OnSoundCoosenListener;
import de.obvitix.mobile.android.spedionapp.util.ui.sound.SoundChoiseDialoge;
import de.obvitix.mobile.android.spedionapp.util.ui.sound.SoundInfo;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AlarmClockEditActivity extends AbstractDataServiceClient {

	/**
	 * Rows are added in the order that onCreate calls the set…View methods.
	 */
	private MergeAdapter mergeAdapter;

	private static final int REQUESTCODE_RINGTONE_PICKER = 33445;

	/**
	 * These fixed IDs are given to the rows so later callbacks can find them again with
	 * findViewById.
	 */
	private static final int TIMEPICKER_VIEW_ID = 11223345;
	private static final int WEEKDAY_VIEW_ID = 11223344;
	private static final int RINGTONE_VIEW_ID = 11223346;
	private static final int ACTIVE_VIEW_ID = 11223347;
	/**
	 * Shared by all listeners and by onSaveInstanceState; each edit changes this instance in
	 * place.
	 */
	private Alarm alarm = null;

	/**
	 * These IDs are passed to showDialog and dispatched in onCreateDialog.
	 */
	private final static int WEEKDAYS_DIALOG_ID = 584;
	private final static int RINGTONE_DIALOG_ID = 585;

	private final OnMultipleChoiceDialogListener onMultipleChoiceDialogListener = new OnMultipleChoiceDialogListener() {

		@Override
		public void onMultipleChoice(final List<ChoiceElement> elements) {
			setResultToAlarm(elements);
		}
	};

	private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			// The active flag is written to the alarm first, then the checkbox label switches
			// between the yes and no strings.
			alarm.setActive(isChecked);
			if (isChecked) {
				((CheckBox) buttonView).setText(R.string.lbl_checkboxview_with_header_yes);
			} else {
				((CheckBox) buttonView).setText(R.string.lbl_checkboxview_with_header_no);
			}

		}
	};

	private final TimePicker.OnTimeChangedListener onTimeChangedListener = new TimePicker.OnTimeChangedListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onTimeChanged(final TimePicker view, final int hourOfDay, final int minute) {
			// Starts from the current date and time and overwrites only the hour and minute, so
			// the date is today and the seconds are kept. For example, picking 06:30 at 14:07:42
			// stores today at 06:30:42.
			final Date time = DateUtilities.getActDateTime();

			time.setHours(hourOfDay);
			time.setMinutes(minute);
			alarm.setAlarmTime(time);
		}
	};

	private ChoiceElement createDialogMap(final String key, final boolean value) {
		final ChoiceElement result = new ChoiceElement();

		result.key = key;
		result.value = value;
		return result;
	}

	/**
	 * Maps a dialog key back to its weekday by comparing it with the same localized strings used
	 * to build the keys in onCreateDialog. A key that matches none gives null.
	 */
	private AlarmWeekDays getAlarmWeekDayForElement(final ChoiceElement element) {

		if (element.key.equals(getString(R.string.chk_alarmclock_edit_monday))) {

			return AlarmWeekDays.Monday;
		} else if (element.key.equals(getString(R.string.chk_alarmclock_edit_tuesday))) {

			return AlarmWeekDays.Tuesday;
		} else if (element.key.equals(getString(R.string.chk_alarmclock_edit_wednesday))) {

			return AlarmWeekDays.Wednesday;
		} else if (element.key.equals(getString(R.string.chk_alarmclock_edit_thursday))) {

			return AlarmWeekDays.Thursday;
		} else if (element.key.equals(getString(R.string.chk_alarmclock_edit_friday))) {

			return AlarmWeekDays.Friday;
		} else if (element.key.equals(getString(R.string.chk_alarmclock_edit_saturday))) {

			return AlarmWeekDays.Saturday;
		} else if (element.key.equals(getString(R.string.chk_alarmclock_edit_sunday))) {

			return AlarmWeekDays.Sunday;
		}

		return null;
	}

	private CheckBoxViewWithHeader getCheckBoxView() {
		// Each of these helpers inflates a new row view with no parent, ready to be added to
		// mergeAdapter.
		return (CheckBoxViewWithHeader) getLayoutInflater().inflate(R.layout.layout_include_checkbox_view_with_header, null);
	}

	private TextViewWithHeader getTextViewWithHeader() {
		return (TextViewWithHeader) getLayoutInflater().inflate(R.layout.layout_include_text_view_with_header, null);
	}

	private TimePickerWithHeader getTimePicker() {
		return (TimePickerWithHeader) getLayoutInflater().inflate(R.layout.layout_include_timepicker_with_header, null);
	}

	private WeekDayViewWithHeader getWeekDayViewWithHeader() {
		return (WeekDayViewWithHeader) getLayoutInflater().inflate(R.layout.layout_include_weekday_view_with_header, null);
	}

	private void openWeekDayChooser() {
		// The dialog is not shown once the activity is finishing.
		if (!isFinishing()) {
			showDialog(WEEKDAYS_DIALOG_ID);
		}
	}

	private void setActiveView() {
		final CheckBoxViewWithHeader checkBoxView = getCheckBoxView();

		checkBoxView.setTitle(getString(R.string.tv_alarmclock_edit_active));
		checkBoxView.setOnCheckedChangeListener(onCheckedChangeListener);
		checkBoxView.setChecked(alarm.isActive());
		checkBoxView.setId(ACTIVE_VIEW_ID);

		mergeAdapter.addView(checkBoxView, true);
	}

	private void setAlarm() {
		alarm.set(this);
	}

	private void setAlarmSettings() {
	}

	/**
	 * Rebuilds weekDays from scratch, keeping only checked elements in dialog order. For example,
	 * with Monday and Friday checked it becomes [Monday, Friday].
	 */
	private void setResultToAlarm(final List<ChoiceElement> elements) {
		alarm.weekDays.clear();
		for (final ChoiceElement element : elements) {
			LogEx.d(element.key + " - " + element.value);
			if (element.value) {
				alarm.weekDays.add(getAlarmWeekDayForElement(element));
			}
		}

		// Redraws the weekday row so it matches the new selection.
		updateWeekDayViewWithHeader();

	}

	private void setRingtoneTextView() {
		final TextViewWithHeader textView = getTextViewWithHeader();
		textView.setTitle(getString(R.string.btn_alarmclock_edit_ringtone_select));
		textView.setText(alarm.alarmRingtoneName);
		textView.setId(RINGTONE_VIEW_ID);

		mergeAdapter.addView(textView, true);
	}

	private void setTimePickerWithHeader() {
		final TimePickerWithHeader timePicker = getTimePicker();
		timePicker.setTitle(getString(R.string.tv_alarmclock_edit_alarmtime));
		timePicker.set24Hours(true);
		// The picker starts at the alarm's stored time. Later changes reach the alarm only through
		// onTimeChangedListener.
		timePicker.setTime(alarm.getAlarmTime());
		timePicker.setId(TIMEPICKER_VIEW_ID);
		timePicker.setOnTimeChangedListener(onTimeChangedListener);

		mergeAdapter.addView(timePicker, true);
	}

	private void setWeekDayViewWithHeader() {
		final WeekDayViewWithHeader view = getWeekDayViewWithHeader();
		view.setTitle(getString(R.string.tv_alarmclock_edit_repeat));
		// The row shows a snapshot array of the days; updateWeekDayViewWithHeader pushes later
		// changes.
		view.setWeekDays(alarm.weekDays.toArray(new AlarmWeekDays[0]));
		view.setId(WEEKDAY_VIEW_ID);
		mergeAdapter.addView(view, true);
	}

	/**
	 * Finds the row through WEEKDAY_VIEW_ID, so setWeekDayViewWithHeader must have added it first.
	 */
	private void updateWeekDayViewWithHeader() {
		((WeekDayViewWithHeader) findViewById(WEEKDAY_VIEW_ID)).setWeekDays(alarm.weekDays.toArray(new AlarmWeekDays[0]));
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_alarmclock_edit_activity);
	}

	@Override
	public List<DataType> getDataTypes() {
		return new ArrayList<>();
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
	 * Builds the sound chooser from AlarmSounds.alarmSounds. The chosen title is stored as
	 * alarmRingtoneName and also shown in the row that has RINGTONE_VIEW_ID.
	 */
	public Dialog getRingtoneChooseDialoge() {
		SoundChoiseDialoge dialoge;
		dialoge = new SoundChoiseDialoge(this);
		dialoge.setSounds(AlarmSounds.alarmSounds);
		dialoge.addListner(new OnSoundCoosenListener() {
			@Override
			public void onSoundChoosen(final SoundInfo si) {
				if (alarm != null) {
					alarm.alarmRingtoneName = si.getSoundTitle();
					((TextViewWithHeader) findViewById(RINGTONE_VIEW_ID)).setText(si.getSoundTitle());
				}
			}
		});

		return dialoge.getDialoge(this);
	}

	public void onCancelClick(final View v) {
		finish();
	}

	public void onChooseAlarmToneClick(final View v) {
		if (!isFinishing()) {
			showDialog(RINGTONE_DIALOG_ID);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		setContentView(R.layout.layout_alarmclock_edit_activity);

		super.onCreate(savedInstanceState);
		// Saved state wins over the intent, so edits survive recreation of the activity instead of
		// being reset to the caller's alarm.
		if (savedInstanceState != null) {
			alarm = (Alarm) savedInstanceState.getParcelable(AlarmClockActivity.ALARM);
		} else {

			if (getIntent().getExtras() != null) {
				try {
					alarm = (Alarm) getIntent().getExtras().get(AlarmClockActivity.ALARM);
					setAlarmSettings();
				} catch (final Exception e) {
					LogEx.e("Exception: ", e);
				}
			} else {
				// With no extras, a new alarm is created at the current date and time.
				alarm = new Alarm(DateUtilities.getActDateTime());
			}
		}

		mergeAdapter = new MergeAdapter();

		// Clicks are routed by row type: the weekday row opens the day chooser and the text row
		// opens the ringtone chooser. The time picker and checkbox take their input directly.
		ListAdapterHelper.getListView(this).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				LogEx.v("Click : " + position);
				LogEx.v("View : " + view.toString());
				if (view instanceof WeekDayViewWithHeader) {
					openWeekDayChooser();
				} else if (view instanceof TextViewWithHeader) {
					onChooseAlarmToneClick(view);
				}
			}
		});

		// This call order fixes the row order on screen.
		setTimePickerWithHeader();
		setWeekDayViewWithHeader();
		setRingtoneTextView();
		setActiveView();

		ListAdapterHelper.setListAdapter(this, mergeAdapter);
	}

	/**
	 * The platform calls this once for each ID and then reuses the dialog. The weekday states
	 * therefore come from the alarm as it is when the dialog is first shown.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(final int id) {

		if (id == WEEKDAYS_DIALOG_ID) {

			// Builds seven elements from Monday to Sunday, each checked when weekDays already
			// contains that day.
			final LinkedList<ChoiceElement> elements = new LinkedList<>();
			elements.add(createDialogMap(getString(R.string.chk_alarmclock_edit_monday), alarm.weekDays.contains(AlarmWeekDays.Monday)));
			elements.add(createDialogMap(getString(R.string.chk_alarmclock_edit_tuesday), alarm.weekDays.contains(AlarmWeekDays.Tuesday)));
			elements.add(createDialogMap(getString(R.string.chk_alarmclock_edit_wednesday), alarm.weekDays.contains(AlarmWeekDays.Wednesday)));
			elements.add(createDialogMap(getString(R.string.chk_alarmclock_edit_thursday), alarm.weekDays.contains(AlarmWeekDays.Thursday)));
			elements.add(createDialogMap(getString(R.string.chk_alarmclock_edit_friday), alarm.weekDays.contains(AlarmWeekDays.Friday)));
			elements.add(createDialogMap(getString(R.string.chk_alarmclock_edit_saturday), alarm.weekDays.contains(AlarmWeekDays.Saturday)));
			elements.add(createDialogMap(getString(R.string.chk_alarmclock_edit_sunday), alarm.weekDays.contains(AlarmWeekDays.Sunday)));

			final MultipleChoiceDialog dialog = new MultipleChoiceDialog();
			dialog.setElements(elements);
			dialog.setOnMultipleChoiceDialogListener(onMultipleChoiceDialogListener);
			return dialog.getDialog(this, getString(R.string.tv_alarmclock_edit_repeat), true);
		} else if (id == RINGTONE_DIALOG_ID) {
			return getRingtoneChooseDialoge();
		}

		return super.onCreateDialog(id);
	}

	public void onOkClick(final View v) {
		try {
			// The launching intent is reused as the result, so it keeps its extras plus the edited
			// alarm under ALARM. AlarmClockActivity.onActivityResult reads that value.
			setResult(Activity.RESULT_OK, getIntent().putExtra(AlarmClockActivity.ALARM, (Parcelable) alarm));
		} catch (final Exception e) {
			LogEx.e("Exception: ", e);
		}
		// set runs after the result is stored, and it still runs if putting the result failed.
		setAlarm();
		finish();
	}

	@Override
	public void onDataServiceConnected() {
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Stores the current edited alarm; onCreate reads it back under the same key.
		outState.putParcelable(AlarmClockActivity.ALARM, alarm);
	}

}
