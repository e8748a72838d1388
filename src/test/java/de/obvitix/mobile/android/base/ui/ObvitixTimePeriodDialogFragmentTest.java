/*
 * Drives the time-period dialog under Robolectric inside a small host activity that records the
 * period the dialog hands on. Each test starts from a dialog opened with a ten-hour preset and an
 * eight-day limit, types values into its four date and time fields and presses OK. A refused
 * period opens a separate alert fragment tagged "Alert", whose title is read before it is
 * dismissed ahead of the next try. An accepted period reaches the activity's listener and closes
 * the dialog. The preset toggle buttons are checked in the same way.
 */
package de.obvitix.mobile.android.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.base.model.datetimepicker.ObvitixTimePeriodDialogBundleStorage;
import de.obvitix.mobile.base.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The time-period dialog keeps its limits (15 minutes, maxDays) and hands on a valid period. */
@RunWith(RobolectricTestRunner.class)
public class ObvitixTimePeriodDialogFragmentTest {

    /**
     * The dialog reports its result through this listener interface on the hosting activity, so
     * the activity stores the chosen start and end for the asserts; both stay null until a period
     * is accepted.
     */
    public static class HostActivity extends AppCompatActivity implements ObvitixTimePeriodDialogFragment.OnTimePeriodDialogListener {
        Date start;
        Date end;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate because AppCompat widgets and
            // dialogs need a Theme.AppCompat in place when the activity is created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onTimePeriodChosen(Date start, Date end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void onTimePeriodBackClicked() {
        }
    }

    /**
     * Pattern and locale match the date text the dialog shows, as the first assert in
     * periodOutsideTheLimitsIsRefused checks, so typed and compared strings use one format.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
    private HostActivity activity;
    private AlertDialog dialog;

    @Before
    public void showDialog() throws Exception {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ObvitixTimePeriodDialogBundleStorage storage = new ObvitixTimePeriodDialogBundleStorage();
        storage.setTitle("Period");
        storage.setStart(format.parse("01.03.2024 08:00"));
        storage.setEnd(format.parse("01.03.2024 18:00"));
        storage.setMaxDays(8);
        ObvitixTimePeriodDialogFragment.getInstance(storage).show(activity.getSupportFragmentManager(), "TimePeriod");
        // show() commits the fragment transaction asynchronously; idling the main looper runs it
        // so the fragment and its dialog exist before they are looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TimePeriod")).getDialog();
    }

    /**
     * Splits a "dd.MM.yyyy HH:mm" string at fixed positions: the first ten characters go to the
     * date field, and everything after the space at index 10 goes to the time field.
     */
    private void enter(String start, String end) {
        ((EditText) dialog.findViewById(R.id.editStartDate)).setText(start.substring(0, 10));
        ((EditText) dialog.findViewById(R.id.editStartTime)).setText(start.substring(11));
        ((EditText) dialog.findViewById(R.id.editEndDate)).setText(end.substring(0, 10));
        ((EditText) dialog.findViewById(R.id.editEndTime)).setText(end.substring(11));
    }

    /**
     * Returns the title of the alert shown after OK, or null when none appeared. The alert is
     * dismissed and the looper idled again so the next call cannot find the old alert.
     */
    private String clickOkAndGetAlert() {
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Alert");
        if (alert == null) {
            return null;
        }
        String title = ((TextView) alert.getDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
        alert.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    @Test
    public void periodOutsideTheLimitsIsRefused() {
        assertEquals("01.03.2024", ((EditText) dialog.findViewById(R.id.editStartDate)).getText().toString());

        // The end is nine days and one minute after the start, beyond the eight-day limit set in
        // showDialog.
        enter("01.03.2024 08:00", "10.03.2024 08:01"); // more than 8 days
        assertEquals("Period too long", clickOkAndGetAlert());
        // Fourteen minutes, one short of the fifteen-minute minimum.
        enter("01.03.2024 08:00", "01.03.2024 08:14"); // less than 15 minutes
        assertEquals("Period too short", clickOkAndGetAlert());
        // Neither refusal may reach the listener or close the dialog.
        assertNull(activity.start);
        assertTrue(dialog.isShowing());

        // Exactly eight days is accepted, so the upper limit is inclusive; the listener then gets
        // both dates and the dialog closes.
        enter("01.03.2024 08:00", "09.03.2024 08:00"); // exactly 8 days
        assertNull(clickOkAndGetAlert());
        assertEquals("01.03.2024 08:00", format.format(activity.start));
        assertEquals("09.03.2024 08:00", format.format(activity.end));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void presetButtonSetsThePeriod() {
        ToggleButton yesterday = dialog.findViewById(R.id.btn_yesterday);
        // Only one preset toggle stays checked, so pressing the yesterday button must clear today.
        yesterday.performClick();
        assertTrue(yesterday.isChecked());
        assertTrue(!((ToggleButton) dialog.findViewById(R.id.btn_today)).isChecked());

        assertNull(clickOkAndGetAlert());
        // Builds today's midnight in the default time zone by zeroing every field below the day;
        // the yesterday preset is expected to end there and to start exactly one day earlier.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTime(), activity.end);
        midnight.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(midnight.getTime(), activity.start);
        assertNotNull(activity.end);
    }
}
