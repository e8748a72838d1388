/*
 * Ties a DatePicker and a TimePicker into one value. The constructor attaches change listeners to
 * both pickers, and user changes go through onPickerChanged, which refreshes the shown value with
 * onValueShown and then tells the registered listener. Code sets the value through setCalendar,
 * which raises the updating flag so the pickers' own callbacks stay silent, then calls
 * onValueShown once. getCalendar rebuilds the value from both pickers on each call, so the pickers
 * hold the only state.
 */
package de.obvitix.mobile.android.base.model.datetimepicker;

import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker and a time picker used together as one date and time, to the minute.
 */
public class DateTimePicker {

    public interface IOnDateTimeChangedListener {
        void onDateTimeChanged(Date newDate);
    }

    protected final DatePicker datePicker;
    protected final TimePicker timePicker;
    private IOnDateTimeChangedListener listener;
    /** Set while the pickers are changed from code, so that only user changes are reported. */
    protected boolean updating;

    public DateTimePicker(DatePicker datePicker, TimePicker timePicker) {
        this.datePicker = datePicker;
        this.timePicker = timePicker;
        // init keeps the picker's current date and only attaches the listener; both callbacks
        // ignore their arguments and reread the pickers.
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        onPickerChanged();
                    }
                });
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onPickerChanged();
            }
        });
    }

    public void setOnDateTimeChangedListener(IOnDateTimeChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the calendar's date and time (seconds are dropped). */
    public void setCalendar(Calendar calendar) {
        // Each picker setter may fire its callback; with the flag up, onPickerChanged returns at
        // once, so setting the date, hour and minute neither notifies the listener nor calls
        // onValueShown several times.
        updating = true;
        try {
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
        } finally {
            // The flag is lowered even if a setter throws; otherwise every later user change would
            // be swallowed.
            updating = false;
        }
        onValueShown();
    }

    /** The date and time shown, at second 0. */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time that getInstance filled in, milliseconds included, so the
        // result lies exactly on the minute: pickers showing 14:05 give 14:05:00.000.
        calendar.clear();
        // The month is zero-based in both DatePicker and Calendar, so it passes through unchanged.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    /** Called after a new value is shown, from code or by the user. */
    protected void onValueShown() {
    }

    protected void onPickerChanged() {
        if (updating) {
            return;
        }
        onValueShown();
        if (listener != null) {
            // getDate is read after onValueShown, so the listener and the subclass see the same
            // value.
            listener.onDateTimeChanged(getDate());
        }
    }
}
