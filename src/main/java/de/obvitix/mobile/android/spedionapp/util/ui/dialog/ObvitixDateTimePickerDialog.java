/*
 * Shows a dialog with a date picker and a 24-hour time picker, both preset from the arguments, and
 * passes the combined date and time to the listener when OK is tapped, then dismisses itself. The
 * two picker fields are set in the constructor and read by getDate.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.Date;

public class ObvitixDateTimePickerDialog extends AbstractObvitixDateOrTimeDialog {
    final DatePicker datePicker;
    final TimePicker timePicker;

    public ObvitixDateTimePickerDialog(ContextWrapper context, String title, String desc, final IObvitixDatePickerListener
            callBack, int currentyear, int currentmonth, int currentday, int currentHour, int CurrentMinute) {
        super(context, title);

        setContentView(R.layout.layout_date_time_picker_dialog);
        // desc is shown as the description text.
        setDescText(desc);
        datePicker = findViewById(R.id.datePicker1);
        // The month is zero-based, as with any DatePicker.
        datePicker.updateDate(currentyear, currentmonth, currentday);
        timePicker = findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(currentHour);
        timePicker.setCurrentMinute(CurrentMinute);

        Button okButton = findViewById(R.id.btn_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = getDate();
                callBack.onDateSelected(date);
                dismiss();
            }
        });
    }

    @Override
    public Date getDate() {
        // The legacy Date constructor expects year minus 1900 and a zero-based month, and it uses
        // the local time zone. Seconds are always zero. For example, 2030, 0, 5, 14, 30 becomes
        // new Date(130, 0, 5, 14, 30).
        return new Date(datePicker.getYear() - 1900, datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set the hour to 0 and back to re-apply the current hour once the dialog is shown
        int hour = timePicker.getCurrentHour();
        timePicker.setCurrentHour(0);
        timePicker.setCurrentHour(hour);
    }
}
