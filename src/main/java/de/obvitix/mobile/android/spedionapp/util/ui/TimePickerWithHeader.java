/*
 * Wraps a titled TimePicker and looks both children up on every call. setTime copies only hour and
 * minute of a Date into the picker, and listeners are registered on the picker itself.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A title with a time picker (hour and minute). The layout must contain tv_timepickerwithheader
 * and tp_timepickerwithheader.
 */
public class TimePickerWithHeader extends LinearLayout {

    public TimePickerWithHeader(Context context) {
        super(context);
    }

    public TimePickerWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TimePicker getTimePicker() {
        return findViewById(R.id.tp_timepickerwithheader);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_timepickerwithheader)).setText(title);
    }

    public void set24Hours(boolean is24Hours) {
        getTimePicker().setIs24HourView(is24Hours);
    }

    /**
     * Shows hour and minute of the time in the default time zone. A null time changes nothing.
     */
    @SuppressWarnings("deprecation")
    public void setTime(Date time) {
        if (time == null) {
            return;
        }
        // Calendar.getInstance uses the default zone, so a Date at 13:45 UTC shows as 14:45 on a
        // device set to UTC+1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // HOUR_OF_DAY gives 0 to 23, the range setCurrentHour takes in both the 12- and 24-hour
        // view.
        getTimePicker().setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        getTimePicker().setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public void setOnTimeChangedListener(TimePicker.OnTimeChangedListener listener) {
        getTimePicker().setOnTimeChangedListener(listener);
    }
}
