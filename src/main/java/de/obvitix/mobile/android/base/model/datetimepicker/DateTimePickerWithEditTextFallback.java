/*
 * Extends DateTimePicker with a date field and a time field that mirror the pickers and can also
 * set them. onValueShown writes both fields from the pickers whenever a value is shown. A Watcher
 * on each field sends typed text to onTextEntered, which parses it strictly, merges it into the
 * current value and moves the pickers. The inherited updating flag breaks the loop between the
 * two: text written by code is ignored, and picker moves made by code are reported once through
 * onPickerChanged.
 */
package de.obvitix.mobile.android.base.model.datetimepicker;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A DateTimePicker with two text fields beside the pickers, for typing the date (dd.MM.yyyy) and
 * the time (HH:mm) where the pickers are awkward to use. The fields always show the pickers' value;
 * a complete, valid entry in a field moves the pickers to it.
 */
public class DateTimePickerWithEditTextFallback extends DateTimePicker {

    private final EditText dateText;
    private final EditText timeText;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMANY);

    public DateTimePickerWithEditTextFallback(DatePicker datePicker, TimePicker timePicker, EditText dateText,
            EditText timeText, Context context) {
        super(datePicker, timePicker);
        this.dateText = dateText;
        this.timeText = timeText;
        // Strict parsing rejects an entry such as day 32 or month 13 instead of rolling it over
        // into the next month or year.
        dateFormat.setLenient(false);
        timeFormat.setLenient(false);
        dateText.addTextChangedListener(new Watcher(true));
        timeText.addTextChangedListener(new Watcher(false));
        // Fills both fields from the pickers as soon as the fields exist.
        onValueShown();
    }

    @Override
    protected void onValueShown() {
        // Runs from the super constructor before the fields are set.
        if (dateText == null || timeText == null) {
            return;
        }
        // The previous flag is restored rather than cleared, so a caller that had already raised
        // it finds it still raised afterwards.
        boolean wasUpdating = updating;
        // setText fires afterTextChanged right away; with the flag up, onTextEntered ignores this
        // echo instead of parsing it back into the pickers.
        updating = true;
        try {
            Date date = getDate();
            setTextIfDifferent(dateText, dateFormat.format(date));
            setTextIfDifferent(timeText, timeFormat.format(date));
        } finally {
            updating = wasUpdating;
        }
    }

    private static void setTextIfDifferent(EditText editText, String text) {
        // Leaves a field untouched when it already shows the value, so text the user just typed is
        // not replaced and the cursor stays where it is.
        if (!text.contentEquals(editText.getText())) {
            editText.setText(text);
        }
    }

    private void onTextEntered(boolean isDate, String text) {
        if (updating) {
            return;
        }
        SimpleDateFormat format = isDate ? dateFormat : timeFormat;
        // Only a complete entry counts, so that a half-typed year is not taken.
        if (text.length() != format.toPattern().length()) {
            return;
        }
        Calendar parsed = Calendar.getInstance();
        try {
            // The parsed Date is read back through a Calendar in the default zone, the same zone
            // the format uses, so the fields match what was typed.
            parsed.setTime(format.parse(text));
        } catch (ParseException e) {
            return; // incomplete or invalid input leaves the pickers as they are
        }
        Calendar current = getCalendar();
        // A date entry replaces year, month and day and keeps the shown time; a time entry
        // replaces hour and minute and keeps the shown date.
        if (isDate) {
            current.set(parsed.get(Calendar.YEAR), parsed.get(Calendar.MONTH), parsed.get(Calendar.DAY_OF_MONTH));
        } else {
            current.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            current.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        }
        // The pickers are moved silently here, and the change is reported once below instead of
        // once per setter.
        updating = true;
        try {
            datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH),
                    current.get(Calendar.DAY_OF_MONTH));
            timePicker.setHour(current.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(current.get(Calendar.MINUTE));
        } finally {
            updating = false;
        }
        // Reports the new value to the listener and rewrites both fields; the field just typed is
        // written back only if its text differs from the formatted value.
        onPickerChanged();
    }

    /**
     * Each field gets its own watcher; isDate tells onTextEntered which format to use and which
     * fields of the value the text sets.
     */
    private class Watcher implements TextWatcher {
        private final boolean isDate;

        Watcher(boolean isDate) {
            this.isDate = isDate;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including each single typed character and text set by code.
            onTextEntered(isDate, s.toString());
        }
    }
}
