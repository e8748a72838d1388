/*
 * Shows a dialog with a 24-hour time picker that starts at the given hour and minute. The OK
 * button passes the chosen time, wrapped in a Date by getDate, to the optional listener and then
 * dismisses the dialog.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.Date;

public class ObvitixTimePickerDialog extends AbstractObvitixDateOrTimeDialog {

  final TimePicker picker;

  /**
   * @param context            Context
   * @param title              Title
   * @param desc               Description
   * @param datePickerListener DatePickerListener
   * @param hour               Initially selected hour
   * @param minute             Initially selected minute
   */
  public ObvitixTimePickerDialog(ContextWrapper context, String title, String desc,  final IObvitixDatePickerListener datePickerListener, int hour, int minute) {

    super(context, title);

    setContentView(R.layout.layout_time_picker_dialog);

    setDescText(desc);

    picker = (TimePicker) findViewById(R.id.timePicker1);
    picker.setIs24HourView(Boolean.TRUE);

    picker.setCurrentHour(hour);
    picker.setCurrentMinute(minute);

    // If the listener is null, OK only dismisses the dialog.
    Button okbutton = (Button) findViewById(R.id.btn_dialog_ok);
    okbutton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (datePickerListener != null) {
          Date date = getDate();
          datePickerListener.onDateSelected(date);
        }
        dismiss();
      }
    });
  }

  @SuppressWarnings("deprecation")
  @Override
  public Date getDate() {

    // Only the hour and minute carry meaning. Year, month and day are all passed as zero to the
    // deprecated Date constructor.
    return new Date(0, 0, 0, picker.getCurrentHour(), picker.getCurrentMinute());
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Re-set the hour so the picker refreshes its display
    int date = picker.getCurrentHour();
    picker.setCurrentHour(0);
    picker.setCurrentHour(date);
  }
}
