/*
 * Shows a date picker dialog, preset to a given year, zero-based month and day, and hands the
 * picked date to a listener when OK is tapped, then closes. When day selection is disabled, the
 * constructor tries to hide the day column, and the result becomes the last day of the picked
 * month. The picker is found once in the constructor, and both date getters read it.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.annotation.SuppressLint;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Calendar;
import java.util.Date;

public class ObvitixDatePickerDialog extends AbstractObvitixDateOrTimeDialog {

    final DatePicker datePicker;

    public ObvitixDatePickerDialog(ContextWrapper context, String title, String desc,
                                   final IObvitixDatePickerListener callBack, int currentyear, int currentmonth,
                                   int currentday, final boolean isDaySelectionDisabled) {
        super(context, title);

        setContentView(R.layout.layout_date_picker_dialog);
        setDescText(desc);
        datePicker = (DatePicker) findViewById(R.id.datePicker1);
        // DatePicker months are zero-based, so currentmonth must be in 0..11.
        datePicker.updateDate(currentyear, currentmonth, currentday);

        // If hiding the day column throws, the error is only logged and the dialog still shows all
        // picker fields.
        if (isDaySelectionDisabled) {
            try {
                hideDayFromDatePicker();
            } catch (Exception E) {
                LogEx.v("DatePicker Field not found. Show all DatePicker fields Exception: " + E.getMessage());
            }
        }

        Button okButton = findViewById(R.id.btn_dialog_ok);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Date date;
                // The same flag that hid the day column chooses the getter here, so a hidden day
                // never leaks into the result.
                if (isDaySelectionDisabled) {
                    date = getDateWithLastDayOfMonth();
                } else {
                    date = getDate();
                }
                callBack.onDateSelected(date);
                dismiss();
            }
        });
    }

    @Override
    public Date getDate() {
        Calendar myCalendar = Calendar.getInstance();
        // Calendar.set(y, m, d) leaves the other fields as they are, so the result keeps the
        // current time of day.
        myCalendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());
        return myCalendar.getTime();
    }

    public Date getDateWithLastDayOfMonth() {
        Calendar myCalendar = Calendar.getInstance();
        // Day 0 of the following month rolls back to the last day of the picked month in a lenient
        // Calendar. For example, month 1 (February) in a leap year becomes set(year, 2, 0), which
        // is February 29. Month 11 gives month 12, which rolls into January of the next year, so
        // day 0 lands on December 31.
        myCalendar.set(datePicker.getYear(), datePicker.getMonth() + 1, 0);
        return myCalendar.getTime();
    }

    // Hides the day column of the system DatePicker layout, if present
    @SuppressLint("DiscouragedApi")
    public void hideDayFromDatePicker() {
        int id;

        // getIdentifier returns 0 when no such system id exists, and then nothing is hidden.
        id = Resources.getSystem().getIdentifier("day", "id", "android");
        if (id != 0) {
            View dayPicker = datePicker.findViewById(id);
            if (dayPicker != null) {
                dayPicker.setVisibility(View.GONE);
            }
        }
    }
}
