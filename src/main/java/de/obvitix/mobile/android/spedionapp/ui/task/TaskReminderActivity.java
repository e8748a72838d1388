/*
 * Alarm-style variant of the task list that shows only tasks whose reminder is due and plays a
 * sound for them. updateTaskList narrows the inherited list to non-automatic tasks whose due time
 * minus reminder lead has passed. If none are left, it stops the sound and finishes. A task
 * arriving in an intent, through onCreate or onNewIntent, is marked REMINDER_HAPPEND and sent to
 * the service. Back, home and the close button work only when every shown task's reminder allows
 * closing. Snoozing schedules a broadcast to TaskAlarmReveiver through AlarmManager and finishes
 * the activity.
 */
package de.obvitix.mobile.android.spedionapp.ui.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TaskListGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TaskProcessProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.model.task.TaskProcessInfo;
import de.obvitix.mobile.android.spedionapp.model.task.reminder.SnoozeTimes;
import de.obvitix.mobile.android.spedionapp.service.task.reminder.TaskAlarmReveiver;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.IPredicate;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;

import java.util.ArrayList;
import java.util.Date;

public class TaskReminderActivity extends TaskOverviewActivity {

    private MediaPlayer mediaPlayer;
    private SnoozeTimes snoozeTimes;
    /**
     * Starts false, so back, home and close stay blocked until a list update with due tasks finds
     * all of them closeable.
     */
    private boolean isCloseableByUser = false;

    private void checkReminder(Task task) {
        // An intent without a "Task" extra yields null and marks nothing.
        if (task != null) {
            LogEx.v("Update Task " + task.getId());
            task.setTaskProcessInfo(TaskProcessInfo.REMINDER_HAPPEND);
            process(new TaskProcessProcessBundle(task).buildBundle());
        }

    }

    private static AlarmManager getAlarmManager(ContextWrapper contextWrapper) {
        return (AlarmManager) contextWrapper.getSystemService(Context.ALARM_SERVICE);
    }

    private Task getTaskFromIntent(Intent intent) {
        return (Task) intent.getSerializableExtra("Task");
    }

    private static PendingIntent getTaskIntent(ContextWrapper contextWrapper) {
        // A fixed request code with FLAG_UPDATE_CURRENT returns the same PendingIntent each time,
        // so a new snooze replaces any alarm set earlier instead of adding a second one.
        return PendingIntent.getBroadcast(
                contextWrapper,
                511,
                new Intent(contextWrapper, TaskAlarmReveiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void playSound() {
        PowerManagerHelper.acquireFullLock(this, 15000);
        Window window = getWindow();
        // Lets the alarm show over the lock screen and keeps the display on while it is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mediaPlayer = new MediaPlayer();
        // Uses the alarm stream, and playback is not looped, so the sound plays once.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        try {
            mediaPlayer.setDataSource(this, Uri.parse("android.resource://" + this.getPackageName() + "/2131689474"));
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    private void setCloseButton() {
        if (isCloseableByUser) {
            this.findViewById(R.id.buttonClose)
                    .setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.buttonClose)
                    .setVisibility(View.GONE);
        }

    }

    public static void setSnoozeForTask(long duration, ContextWrapper w, String source) {
        PendingIntent intent = getTaskIntent(w);
        // Example: a duration of 1800000 ms makes the alarm fire 30 minutes from now, waking the
        // device.
        getAlarmManager(w).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + duration, intent);

        writeLog(source + " - Snooze for " + (new Duration(duration)).toHHmmString());
    }

    private void stopSound() {
        if (mediaPlayer != null) {
            // Clearing the field lets a later list update start the sound again and makes a second
            // call a no-op.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void writeLog(String text) {
        LogFileWriter.writeLargeLog(text, "/Logs/", "TaskLog.txt");
    }

    @Override
    protected String getActionBarTitle() {
        return this.getString(R.string.lbl_task_reminder);
    }


    @Override
    public void onBackPressed() {
        // While not closeable, back is swallowed and the activity stays in front.
        if (isCloseableByUser) {
            super.onBackPressed();
        }
    }


    public void onCloseClick(View view) {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        writeLog("TaskReminderActivity - onCreate");

        LogEx.v("onCreate");

        // Applies the current flag, which is false unless a list update has already run.
        this.setCloseButton();
        checkReminder(this.getTaskFromIntent(this.getIntent()));
        this.findViewById(R.id.reminder_container).setVisibility(View.VISIBLE);
        // Snooze times must be loaded before setSnoozeButton reads them.
        this.snoozeTimes = SnoozeTimes.loadFromPrefs(this);
        this.setSnoozeButton();
    }

    @Override
    public void onDestroy() {
        this.stopSound();
        super.onDestroy();

    }

    @Override
    public void onHomeClick() {
        if (isCloseableByUser) {
            super.onHomeClick();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogEx.v("update " + intent);
        // A reminder reaching the running instance reloads the due list and marks the newly
        // delivered task.
        this.get(new TaskListGetBundle().buildBundle());
        checkReminder(this.getTaskFromIntent(intent));
    }

    public void onRemindLaterClick(View view) {
        final SingleChoiceDialog choice = new SingleChoiceDialog();

        // One dialog entry per configured duration, labelled in hours and minutes, with the raw
        // duration as its data.
        for (long duration : this.snoozeTimes.getDurationList()) {
            choice.addItem(DateUtilities.durationToHourAndMinuteString(duration), duration);
        }

        choice.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {

            @Override
            public void onChoice(String text, Object data) {
                // The chosen duration snoozes the reminder, and the screen closes right away; the
                // other dialog callbacks do nothing.
                TaskReminderActivity.setSnoozeForTask((long) data, TaskReminderActivity.this, "User");
                TaskReminderActivity.this.finish();
            }

            @Override
            public void onClick(String text, Object data) {
                // do nothing
            }

            @Override
            public void onSingleChoiceDialogBackPressed() {
                // do nothing
            }
        });

        choice.getDialog(this, this.getString(R.string.lbl_reminder_remind_later_in),
                false, true).show();
    }

    protected void setSnoozeButton() {
        // The snooze button is shown only when at least one snooze duration is configured.
        if (this.snoozeTimes != null && this.snoozeTimes.getDurationList().size() != 0) {
            this.findViewById(R.id.buttonSnooze)
                    .setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.buttonSnooze)
                    .setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateTaskList(ArrayList<Task> tasks) {
        ArrayList<Task> filteredTasks = new ArrayList<>();

        Date actDateTime = DateUtilities.getActDateTime();

        for (Task entry : tasks) {
            long nextDueTime = entry.getNextDueDate().getTime();

            if (entry.getDefinition().getReminder() != null) {
                // Example: a task due at 10:00 with a 15-minute reminder lead counts as due from
                // 09:45; a task without a reminder counts as due only at 10:00.
                nextDueTime -= entry.getDefinition().getReminder().getDuration();
            }

            if (!entry.isAutomaticTask() && nextDueTime <= actDateTime.getTime()) {
                filteredTasks.add(entry);
            }
        }

        if (filteredTasks.size() > 0) {
            super.updateTaskList(filteredTasks);

            // Closeable only if no shown task has a reminder that forbids closing; tasks without a
            // definition or reminder do not block closing.
            isCloseableByUser = !CollectionHelper.IsTrueForAny(filteredTasks, new IPredicate<Task>() {

                @Override
                public boolean apply(Task task) {
                    return task.getDefinition() != null
                            && task.getDefinition().getReminder() != null
                            && !task.getDefinition().getReminder().isReminderCloseableByUser();
                }
            });

            this.setCloseButton();

            // The sound starts only when none has been started, so repeated updates do not restart
            // it; one muted task, or the silent-mode setting, silences the whole batch.
            if (mediaPlayer == null) {
                StringBuilder taskNames = new StringBuilder();
                boolean isNoSound = false;
                for (Task task : filteredTasks) {
                    taskNames.append(task.getDefinition().getName() + ";");
                    if (task.getDefinition().isMuteNotificationSound()) {
                        isNoSound = true;
                    }
                }

                if (!this.isActionWithSilentModeEnabled() && !isNoSound) {
                    writeLog("TaskReminderActivity - playSound for Tasks: " + taskNames.toString());
                    this.playSound();
                } else {
                    writeLog("TaskReminderActivity - Sound is disabled for Tasks: " + taskNames.toString());
                }
            }

        } else {
            // Nothing is due any more, so the alarm ends and the screen closes.
            writeLog("TaskReminderActivity - all done - finish");
            this.stopSound();
            finish();
        }
    }

}
