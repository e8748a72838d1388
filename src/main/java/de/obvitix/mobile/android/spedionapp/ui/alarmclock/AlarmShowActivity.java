/*
 * Shows the full-screen ringing alarm and plays its sound until the user dismisses or snoozes it.
 * The alarm comes in as marshalled bytes under the "ALARM" intent extra, is unpacked once, and is
 * cached in a field for the description, the sound URI and snoozing. onCreate sets up the screen
 * flags and a looping media player. Each exit path (the dismiss click, the snooze click and
 * onDestroy) releases that player through one helper.
 */
package de.obvitix.mobile.android.spedionapp.ui.alarmclock;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.Alarm;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.serializer.ParcelableUtil;

import java.util.List;

public class AlarmShowActivity extends AbstractDataServiceClient {

    /**
     * Cached alarm unpacked from the launching intent; onCreate clears it so each creation reads
     * the current intent.
     */
    private Alarm alarm;
    private MediaPlayer mediaPlayer;

    /**
     * Can safely run more than once: after the first release the field is null. A click handler
     * followed by onDestroy therefore releases the player only once.
     */
    private void disableMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Lazily unmarshals the alarm on first use and returns the cached instance afterwards.
     */
    private Alarm getAlarm() {
        if (alarm == null) {
            final Intent i = getIntent();
            final byte[] byteData = i.getByteArrayExtra("ALARM");
            alarm = ParcelableUtil.unmarshall(byteData, Alarm.CREATOR);
        }
        return alarm;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_alarmclock_ringing_title);
    }

    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Forces getAlarm to unpack the intent again rather than reuse a stale instance.
        alarm = null;

        setContentView(R.layout.layout_alarm_show_activity);

        super.onCreate(savedInstanceState);
        setDescription(getAlarm());

        // Holds a wake lock so the device stays awake long enough to show the alarm.
        PowerManagerHelper.acquireFullLock(this, 15000);

        // dismiss the keyguard and keep the screen on
        final Window wnd = getWindow();
        wnd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // play the alarm sound
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        // If the sound fails to load or start, the error is only logged and the screen still
        // shows. The player stays assigned, so the exit paths still release it.
        try {
            mediaPlayer.setDataSource(this, getAlarm().getAlarmUri(this));
            mediaPlayer.prepare();
            // Looping keeps the sound going until the user reacts.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (final Exception e) {
            LogEx.e(e);
        }

    }

    @Override
    public void onDataServiceConnected() {
    }

    @Override
    public void onDestroy() {
        disableMediaPlayer();
        super.onDestroy();
    }

    public void onDisableClick(final View v) {
        disableMediaPlayer();
        finish();
    }

    public void onSnoozeClick(final View v) {
        disableMediaPlayer();
        // The player is released before snoozing, so the sound stops even if rescheduling takes
        // time.
        getAlarm().snooze(this);
        finish();
    }

    /**
     * Shows the alarm's description, or hides the view if there is none.
     */
    private void setDescription(final Alarm alarm) {
        final TextView descriptionText = (TextView) findViewById(R.id.desc);
        if (alarm.description != null) {

            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(alarm.description);
        } else {
            descriptionText.setVisibility(View.GONE);
        }
    }
}
