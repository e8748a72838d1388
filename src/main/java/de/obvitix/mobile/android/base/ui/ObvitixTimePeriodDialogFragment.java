/*
 * Shows an AlertDialog in which the user picks a start and an end date-time, either through paired
 * pickers or through one of four preset toggle buttons, and hands an accepted range to the hosting
 * activity. getInstance stores the caller's settings as arguments, onAttach binds the activity as
 * listener, onCreateDialog builds the view, wires buttons and picker callbacks and fills the
 * pickers, and onStart replaces the OK click so that areInputsValid runs before onTimePeriodChosen
 * and dismiss. Buttons and pickers are kept in sync: a button fills the pickers, and a picker
 * change re-highlights the matching preset or none.
 */
package de.obvitix.mobile.android.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.base.model.datetimepicker.DateTimePicker;
import de.obvitix.mobile.android.base.model.datetimepicker.DateTimePickerWithEditTextFallback;
import de.obvitix.mobile.android.base.model.datetimepicker.ObvitixTimePeriodDialogBundleStorage;
import de.obvitix.mobile.android.base.model.datetimepicker.TimePeriod;
import de.obvitix.mobile.base.android.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ObvitixTimePeriodDialogFragment extends DialogFragment implements DateTimePicker.IOnDateTimeChangedListener {
	/**
	 * Indices into timePeriods in the order initTimePeriods adds them; once onCreateDialog removes
	 * LAST_WEEK or LAST_TWO_WEEKS, only indices 0 to 3 are in use, one per toggle button.
	 */
	private static final int TODAY = 0;
	private static final int YESTERDAY = 1;
	private static final int THIS_WEEK = 2;
	private static final int LAST_WEEK = 3;
	private static final int LAST_TWO_WEEKS = 4;

	public interface OnTimePeriodDialogListener {
		void onTimePeriodChosen(Date start, Date end);

		void onTimePeriodBackClicked();
	}

	/**
	 * Set in onAttach from the hosting activity; being public, it can also be replaced from
	 * outside.
	 */
	public OnTimePeriodDialogListener listener;

	/**
	 * Filled with five presets at construction; onCreateDialog removes one so that index i lines
	 * up with button i in changeSelectionButtons.
	 */
	private final List<TimePeriod> timePeriods;
	private final List<ToggleButton> changeSelectionButtons;
	private DateTimePicker startDateTime;
	private DateTimePicker endDateTime;

	/**
	 * Presets are computed here, relative to the moment the fragment is constructed rather than
	 * when the dialog is shown.
	 */
	public ObvitixTimePeriodDialogFragment() {
		this.timePeriods = new ArrayList<TimePeriod>(5);// today, yesterday, this week, last week and the last two weeks
		this.changeSelectionButtons = new ArrayList<ToggleButton>(4);
		this.initTimePeriods();
	}

	/**
	 * The settings travel as the fragment's arguments bundle, which onCreateDialog and
	 * areInputsValid each read again through a new ObvitixTimePeriodDialogBundleStorage.
	 */
	public static ObvitixTimePeriodDialogFragment getInstance(ObvitixTimePeriodDialogBundleStorage currentTimePeriod) {
		ObvitixTimePeriodDialogFragment fragment = new ObvitixTimePeriodDialogFragment();
		fragment.setArguments(currentTimePeriod.getBundle());
		return fragment;
	}

	/**
	 * Highlights the button whose time period equals the specified one, or none
	 * if no predefined time period matches
	 *
	 * @param period
	 * @see #selectButton(Integer)
	 */
	private void selectButtonsViaTime(TimePeriod period) {
		// The first preset equal to period by TimePeriod.equals wins; with no match, every button
		// is cleared.
		for (int i = 0; i < timePeriods.size(); ++i) {
			if (period.equals(timePeriods.get(i))) {
				this.selectButton(i);
				return;
			}
		}
		this.selectButton(null);
	}

	/**
	 * Puts the time period the button stands for into the date pickers
	 * and highlights the button
	 *
	 * @param i index of the button array
	 */
	private void setDateToControlls(int i) {
		// The index must be valid for timePeriods, which holds four entries once onCreateDialog
		// has run.
		startDateTime.setCalendar(timePeriods.get(i).getStart());
		endDateTime.setCalendar(timePeriods.get(i).getEnd());

		this.selectButton(i);
	}

	/**
	 * checks if the given date is valid (minimum time difference, valid time range)
	 *
	 * @param start
	 * @param end
	 * @return true if the given date range is valid, false otherwise
	 */
	protected boolean areInputsValid(final Date start, final Date end) {
		ObvitixTimePeriodDialogBundleStorage bundleStorage = new ObvitixTimePeriodDialogBundleStorage(
				getArguments()
		);

		// The minimum length is 15 * 60 * 1000 = 900000 ms; e.g. 10:00 to 10:10 gives 600000 ms
		// and fails, 10:00 to 10:15 passes exactly, and an end before the start gives a negative
		// difference and fails too.
		boolean isPeriodLongEnough = end.getTime() - start.getTime() >= 15 * 60 * 1000;
		if (!isPeriodLongEnough) {
			AlertDialogFragment alert = AlertDialogFragment.newInstance(
					-1,
					getActivity().getString(R.string.timespan_too_short_title),
					getActivity().getString(R.string.timespan_too_short_text),
					getActivity().getString(android.R.string.ok)
			);
			// Returning false keeps the OK handler in onStart from dismissing, so the dialog stays
			// open beneath the alert.
			alert.show(getFragmentManager(), "Alert");
			return false;
		}
		// A maxDays of zero or less disables the upper bound; otherwise 24L keeps the product in
		// long arithmetic, so large day counts cannot overflow int. E.g. maxDays 7 allows 7 *
		// 86400000 = 604800000 ms: exactly seven days passes, one minute more fails.
		boolean shortEnough = bundleStorage.getMaxDays() <= 0
				|| (end.getTime() - start.getTime()) <= bundleStorage.getMaxDays()
				* 24L * 60 * 60 * 1000;
		if (!shortEnough) {
			AlertDialogFragment alert = AlertDialogFragment.newInstance(
					-1,
					getActivity().getString(R.string.timespan_too_long_title),
					MessageFormat.format(
							getActivity().getString(R.string.timespan_too_long_text),
							bundleStorage.getMaxDays()
					),
					getActivity().getString(android.R.string.ok)
			);
			alert.show(getFragmentManager(), "Alert");
			return false;
		}
		return true;
	}

	/**
	 * If the hosting activity does not implement OnTimePeriodDialogListener, attaching throws a
	 * ClassCastException naming the activity, so the mistake surfaces at attach time instead of on
	 * the first button click.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// check if holding activity has implemented desired listener 
		try {
			this.listener = (OnTimePeriodDialogListener) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnTimePeriodDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ObvitixTimePeriodDialogBundleStorage bundleStorage = new ObvitixTimePeriodDialogBundleStorage(getArguments());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.timeperiod_dialog, null);

		TimePicker startTimePicker = (TimePicker) view.findViewById(R.id.timePickerStart);
		startTimePicker.setIs24HourView(true);

		final DatePicker startDatePicker = view.findViewById(R.id.datePickerStart);
		EditText startDatePickerKeyboard = view.findViewById(R.id.editStartDate);
		EditText startTimePickerKeyboard = view.findViewById(R.id.editStartTime);
		// Combines the date picker, the time picker and the two keyboard EditText fields into one
		// DateTimePicker, from which the range is later read.
		startDateTime = new DateTimePickerWithEditTextFallback(
				startDatePicker,
				startTimePicker,
				startDatePickerKeyboard,
				startTimePickerKeyboard,
				getActivity()
		);

		TimePicker endTimePicker = (TimePicker) view.findViewById(R.id.timePickerEnd);
		endTimePicker.setIs24HourView(true);

		DatePicker endDatePicker = view.findViewById(R.id.datePickerEnd);
		EditText endDatePickerKeyboard = view.findViewById(R.id.editEndDate);
		EditText endTimePickerKeyboard = view.findViewById(R.id.editEndTime);
		endDateTime = new DateTimePickerWithEditTextFallback(
				endDatePicker,
				endTimePicker,
				endDatePickerKeyboard,
				endTimePickerKeyboard,
				getActivity()
		);

		// With this fragment registered, edits in either picker reach onDateTimeChanged, which
		// re-highlights the matching preset.
		startDateTime.setOnDateTimeChangedListener(this);
		endDateTime.setOnDateTimeChangedListener(this);

		// Buttons must be added in timePeriods order: today, yesterday, this week, then one of
		// last week or last two weeks.
		ToggleButton btnToday = view.findViewById(R.id.btn_today);
		changeSelectionButtons.add(btnToday);

		ToggleButton btnYesterday = view.findViewById(R.id.btn_yesterday);
		changeSelectionButtons.add(btnYesterday);

		ToggleButton btnThisWeek = view.findViewById(R.id.btn_week);
		changeSelectionButtons.add(btnThisWeek);

		// only one of these two buttons is shown, in the fourth position
		ToggleButton btnLastWeek = view.findViewById(R.id.btn_lastweek);
		ToggleButton btnLastTwoWeeks = view.findViewById(R.id.btn_14days);

		// LAST_WEEK and LAST_TWO_WEEKS are ints, so List.remove(int) removes by index: removing 3
		// shifts the fortnight from 4 down to 3, removing 4 leaves last week at 3, and either way
		// index 3 matches the fourth button added next.
		if (bundleStorage.show14DaysInsteadLastWeekButton()) {
			timePeriods.remove(LAST_WEEK);//remove week from week - we want fortnight
			btnLastWeek.setVisibility(View.GONE);
			changeSelectionButtons.add(btnLastTwoWeeks);
		}
		else {
			timePeriods.remove(LAST_TWO_WEEKS);//remove fortnight from week - we want week
			btnLastTwoWeeks.setVisibility(View.GONE);
			changeSelectionButtons.add(btnLastWeek);
		}

		/*
		 * if any button is clicked, the date of the controls needs to be changed
		 */
		for (int i = 0; i < changeSelectionButtons.size(); ++i) {
			// A final copy of i, so each anonymous listener keeps its own index.
			final int buttonID = i;
			// A ToggleButton flips its own state before this listener runs; selectButton then
			// clears all and checks this one, so clicking an already checked button leaves it
			// checked.
			changeSelectionButtons.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setDateToControlls(buttonID);
				}
			});
		}
		// initialize controls
		if (bundleStorage.getStart() != null && bundleStorage.getEnd() != null) {
			Calendar start = Calendar.getInstance();
			start.setTime(bundleStorage.getStart());
			Calendar end = Calendar.getInstance();
			end.setTime(bundleStorage.getEnd());

			startDateTime.setCalendar(start);
			endDateTime.setCalendar(end);

			this.selectButtonsViaTime(
					new TimePeriod(
							start,
							end
					)
			);
		}
		else {
			/*
			 * Set initial date to today
			 */
			this.setDateToControlls(TODAY);
		}

		builder.setTitle(bundleStorage.getTitle());
		builder.setMessage(bundleStorage.getMessage());
		if (bundleStorage.getPositiveButtonLabel() != null) {
			// No listener is attached here; onStart installs the click handler on this button.
			builder.setPositiveButton(bundleStorage.getPositiveButtonLabel(), null);
		}
		else {
			builder.setPositiveButton(
					android.R.string.ok,
					null// overriding the onClick() method results in the button always dismissing the dialog - even if the validation fails
			);
		}

		// Cancel reports back through the listener, after which the AlertDialog closes as usual
		// for its buttons.
		DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onTimePeriodBackClicked();
			}
		};
		if (bundleStorage.getNegativeButtonLabel() != null) {
			builder.setNegativeButton(
					bundleStorage.getNegativeButtonLabel(),
					negativeButtonListener
			);
		}
		else {
			builder.setNegativeButton(
					android.R.string.cancel,
					negativeButtonListener
			);
		}
		builder.setView(view);

		return builder.create();
	}

	private void initTimePeriods() {
		// now is cut to 00:00:00.000 of today in the default time zone, so every preset starts and
		// ends on a midnight and one day's end equals the next day's start.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.clear(Calendar.SECOND);
		now.clear(Calendar.MILLISECOND);

		// today runs from this midnight to the next, yesterday from the previous midnight to this
		// one.
		Calendar tomorrow = (Calendar) now.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		Calendar endOfThisWeek = (Calendar) now.clone();
		{
			// endOfThisWeek moves to the locale's first day of the current week at midnight; e.g.
			// with Monday first and today a Thursday, it lands on Monday 00:00.
			endOfThisWeek.set(Calendar.DAY_OF_WEEK, now.getFirstDayOfWeek());
		}
		Calendar startOfNextWeek = (Calendar) endOfThisWeek.clone();
		{
			// week spans from that day to the same weekday seven days on, and lastWeek ends where
			// that week begins.
			startOfNextWeek.add(Calendar.WEEK_OF_YEAR, +1);
		}
		Calendar startLastWeek = (Calendar) endOfThisWeek.clone();
		{
			startLastWeek.add(Calendar.WEEK_OF_YEAR, -1);
		}
		Calendar startFortnight = (Calendar) now.clone();
		{
			// fortnight runs from 14 days before this midnight up to tomorrow's midnight, so it
			// covers 15 calendar days including today.
			startFortnight.add(Calendar.DAY_OF_MONTH, -14);
		}

		TimePeriod today = new TimePeriod(now, tomorrow);
		TimePeriod oneDay = new TimePeriod(yesterday, now);
		TimePeriod week = new TimePeriod(endOfThisWeek, startOfNextWeek);
		TimePeriod lastWeek = new TimePeriod(startLastWeek, endOfThisWeek);
		TimePeriod fortnight = new TimePeriod(startFortnight, tomorrow);

		this.timePeriods.add(today);
		this.timePeriods.add(oneDay);
		this.timePeriods.add(week);
		this.timePeriods.add(lastWeek);
		this.timePeriods.add(fortnight);
	}

	/**
	 * newDate is not used; both pickers are read again so the comparison uses the full current
	 * range.
	 */
	@Override
	public void onDateTimeChanged(Date newDate) {
		selectButtonsViaTime(new TimePeriod(
				startDateTime.getCalendar(),
				endDateTime.getCalendar()
		));
	}

	/**
	 * getButton only returns the button once the dialog is shown, which super.onStart does; the
	 * replacement handler dismisses only after a valid range, unlike the default button behaviour.
	 */
	@Override
	public void onStart() {
		super.onStart();
		//Override Positive Button behavior:
		AlertDialog alertDialog = (AlertDialog) getDialog();
		// getDialog is null when the fragment is not shown as a dialog, and then no handler is
		// installed.
		if (alertDialog != null) {
			Button okButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Date startDate = startDateTime.getDate();
					Date endDate = endDateTime.getDate();

					if (areInputsValid(startDate, endDate)) {
						listener.onTimePeriodChosen(startDate, endDate);
						dismiss();
					}
				}
			});
		}
	}

	/**
	 * Highlights the given button, unless it is null in which case all buttons
	 * will be unselected
	 *
	 * @param i index of the array
	 */
	protected void selectButton(Integer i) {
		// Clearing every button first keeps at most one checked; an index outside the list throws
		// IndexOutOfBoundsException.
		for (ToggleButton button : changeSelectionButtons) {
			button.setChecked(false);
		}

		if (i != null) {
			changeSelectionButtons.get(i).setChecked(true);
		}
	}
}
