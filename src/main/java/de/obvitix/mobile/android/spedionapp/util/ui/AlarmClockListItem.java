/*
 * Shows one alarm as a list row: setAlarm copies the alarm's time, active state, weekdays, time
 * left and description into child views found by id, so the row's layout must already hold those
 * ids. Each setter looks up its own view. The two optional text rows are hidden with GONE when
 * their value is null, so a reused row shows no leftover text.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.Alarm;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.AlarmWeekDays;
import de.obvitix.mobile.android.spedionapp.ui.view.FavoriteItemView;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;

public class AlarmClockListItem extends FavoriteItemView {

	private Context context;
	
	public AlarmClockListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Marks the check box image as the favourite icon for FavoriteItemView; both constructors
		// set it.
		this.favIconId = R.id.iv_alarm_active;
	}

	public AlarmClockListItem(Context context) {
		super(context);
		this.favIconId = R.id.iv_alarm_active;
	}

	private void setAlarmActiveIcon(Alarm item) {
		ImageView iv = (ImageView) findViewById(R.id.iv_alarm_active);
		if (item.isActive()) {
			iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_check_box_checked_green));
		} else {
			iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_check_box_unchecked));
		}

	}

	private void setAlarmDays(Alarm item) {
		WeekDayView weekDayView = (WeekDayView) findViewById(R.id.weekdayview);
		// WeekDayView takes an array, so the weekday collection is copied into one; an empty
		// collection gives an empty array.
		weekDayView.setWeekDays(item.weekDays.toArray(new AlarmWeekDays[] {}));
	}

	private void setAlarmDescription(Alarm item) {
		LogEx.v("Set Alarm Desc " + item.description);
		TextView tv = (TextView) findViewById(R.id.tv_alarmclock_desc);
		if (item.description != null) {
			tv.setVisibility(VISIBLE);
			tv.setText(item.description);
		} else {
			tv.setVisibility(GONE);
		}
	}

	private void setAlarmDuration(Alarm alarm) {
		TextView tv = (TextView) findViewById(R.id.tv_alarmclock_duration_until_alarm);
		LogEx.v("Next Alarm Time = " + alarm.getNextAlarmTime());
		if (alarm.getNextAlarmTime() != null) {
			// Measured from now at the moment of binding, so the text changes only when setAlarm
			// runs again, not as time passes.
			Duration duration = new Duration(DateUtilities.getActDateTime(), alarm.getNextAlarmTime());
			tv.setVisibility(VISIBLE);
			tv.setText("(in " + duration.toHourAndMinuteString() + ")");
		} else {
			tv.setVisibility(GONE);
		}
	}

	private void setAlarmTime(Alarm item) {
		TextView tv = (TextView) findViewById(R.id.tv_alarmclock_alarmtime);
		// Only hours and minutes in 24-hour form are shown, e.g. 07:30; the date part of the alarm
		// time is dropped.
		tv.setText(DateUtilities.toString(item.getAlarmTime(), "HH:mm"));
	}

	public void setAlarm(Alarm item) {
		setAlarmTime(item);
		setAlarmActiveIcon(item);
		setAlarmDays(item);
		setAlarmDuration(item);
		setAlarmDescription(item);
	}

}
