/*
 * A layout with a header, a text and a button; once setAlarmDuration has been called, the button
 * opens AlarmClockActivity with a new alarm set a fixed duration ahead. The getters look the child
 * views up by id on each call, so the layout must hold them before any setter is used.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.Alarm;
import de.obvitix.mobile.android.spedionapp.ui.alarmclock.AlarmClockActivity;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;

public class AlarmSetWidget extends LinearLayout {

    private final Context context;

    public AlarmSetWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public AlarmSetWidget(final Context context) {
        super(context);
        this.context = context;
    }

    public ImageButton getAlarmSetButton() {
        return (ImageButton) findViewById(R.id.alarm_set_btt);
    }

    public HeaderView getHeader() {
        return (HeaderView) findViewById(R.id.header);
    }

    public TextView getTextView() {
        return (TextView) findViewById(R.id.desc);
    }

	public void setAlarmDuration(final Duration duration, final String description) {
		// Each call replaces the button's previous listener, so the last duration and description
		// win.
		getAlarmSetButton().setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
            	// The alarm time is computed at the tap, not when the listener is set; a duration
            	// of 30 minutes tapped at 10:00 gives 10:30.
            	Alarm alarm = new Alarm(DateUtilities.add(DateUtilities.getActDateTime(), duration));
            	alarm.description = description;
                Intent it = new Intent();
                // The cast picks the Parcelable overload of putExtra, and the alarm is stored
                // under the key ALARM.
                it.putExtra("ALARM", (Parcelable) alarm);
                it.setClass(context, AlarmClockActivity.class);
                context.startActivity(it);
            }
        });
	}

	public void setDescription(String description) {
        getTextView().setText(description);
    }

    public void setTitle(String title) {
        getHeader().setTitle(title);
    }

}
