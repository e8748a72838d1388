/*
 * Shows seven weekday labels for an alarm, colouring listed days green and the others red, or
 * swapping them all for a single "once" label when no days are given. setWeekDays is the entry
 * point: it resets every day label to red and visible, hides the once label, then paints each
 * listed day green through setWeekDayColor. Colours come from theme attributes resolved by
 * DarkModeHelper, so they follow the active theme. Views are looked up by id on every call, so the
 * layout must already be inflated into this view.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.AlarmWeekDays;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;

public class WeekDayView extends LinearLayout {

    /**
     * Holds the constructor context, the same object getContext() returns, so the colour helpers
     * may use either.
     */
    private Context context;

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WeekDayView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Maps one day to its label and turns it green; the switch has no default, so an unlisted
     * constant changes nothing, and a null entry throws NullPointerException.
     */
    private void setWeekDayColor(AlarmWeekDays alarmWeekDay) {
        switch (alarmWeekDay) {
            case MONDAY:
                setWeekDayColorGreen((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_monday));
                break;
            case TUESDAY:
                setWeekDayColorGreen((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_tueday));
                break;
            case WEDNESDAY:
                setWeekDayColorGreen((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_wednesday));
                break;
            case THURSDAY:
                setWeekDayColorGreen((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_thursday));
                break;
            case FRIDAY:
                setWeekDayColorGreen((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_friday));
                break;
            case SATURDAY:
                setWeekDayColorGreen((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_saturday));
                break;
            case SUNDAY:
                setWeekDayColorGreen((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_sunday));
                break;
        }
    }

    /**
     * Resolves the darkGreen theme attribute to a colour resource id, then to an actual colour
     * through the context's resources.
     */
    private void setWeekDayColorGreen(TextView tv) {
        tv.setTextColor(context.getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(context, R.attr.darkGreen)));
    }

    private void setWeekDayColorRed(TextView tv) {
        tv.setTextColor(context.getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.darkRed)));
    }

    /**
     * An empty array switches to the once label: all seven day labels are hidden and only the once
     * label is shown. A null array throws on the length check.
     */
    public void setWeekDays(AlarmWeekDays[] alarmWeekDays) {
        if (alarmWeekDays.length == 0) {
            findViewById(R.id.tv_alarmclock_alarmweekday_monday).setVisibility(GONE);
            findViewById(R.id.tv_alarmclock_alarmweekday_tueday).setVisibility(GONE);
            findViewById(R.id.tv_alarmclock_alarmweekday_wednesday).setVisibility(GONE);
            findViewById(R.id.tv_alarmclock_alarmweekday_thursday).setVisibility(GONE);
            findViewById(R.id.tv_alarmclock_alarmweekday_friday).setVisibility(GONE);
            findViewById(R.id.tv_alarmclock_alarmweekday_saturday).setVisibility(GONE);
            findViewById(R.id.tv_alarmclock_alarmweekday_sunday).setVisibility(GONE);
            findViewById(R.id.tv_alarmclock_alarmweekday_once).setVisibility(VISIBLE);
        } else {
            // All days are reset to red first so that days painted green by an earlier call are
            // cleared; for example {TUESDAY} followed by {MONDAY, FRIDAY} leaves Tuesday red and
            // only Monday and Friday green.
            setWeekDayColorRed((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_monday));
            setWeekDayColorRed((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_tueday));
            setWeekDayColorRed((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_wednesday));
            setWeekDayColorRed((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_thursday));
            setWeekDayColorRed((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_friday));
            setWeekDayColorRed((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_saturday));
            setWeekDayColorRed((TextView) findViewById(R.id.tv_alarmclock_alarmweekday_sunday));

            // Labels are made visible again because an earlier call with an empty array may have
            // hidden them.
            findViewById(R.id.tv_alarmclock_alarmweekday_monday).setVisibility(VISIBLE);
            findViewById(R.id.tv_alarmclock_alarmweekday_tueday).setVisibility(VISIBLE);
            findViewById(R.id.tv_alarmclock_alarmweekday_wednesday).setVisibility(VISIBLE);
            findViewById(R.id.tv_alarmclock_alarmweekday_thursday).setVisibility(VISIBLE);
            findViewById(R.id.tv_alarmclock_alarmweekday_friday).setVisibility(VISIBLE);
            findViewById(R.id.tv_alarmclock_alarmweekday_saturday).setVisibility(VISIBLE);
            findViewById(R.id.tv_alarmclock_alarmweekday_sunday).setVisibility(VISIBLE);
            findViewById(R.id.tv_alarmclock_alarmweekday_once).setVisibility(GONE);

            // Duplicate days simply repaint the same label green, so order and repetition do not
            // matter.
            for (AlarmWeekDays alarmWeekDay : alarmWeekDays) {
                setWeekDayColor(alarmWeekDay);
            }
        }
    }
}
