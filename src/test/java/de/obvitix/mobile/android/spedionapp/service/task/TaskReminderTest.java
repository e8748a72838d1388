package de.obvitix.mobile.android.spedionapp.service.task;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.task.planing.YearlyTaskPlanningAlgo;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.task.reminder.TaskAlarmReveiver;
import de.obvitix.mobile.android.spedionapp.ui.task.TaskReminderActivity;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A vehicle task's reminder is armed with AlarmManager and its alarm opens the reminder. */
@RunWith(RobolectricTestRunner.class)
public class TaskReminderTest {

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   private final Context app = RuntimeEnvironment.getApplication();
   private long due;

   private TimeZone zone;

   @Before
   public void dailyTaskWithReminderAnHourBefore() {
      // task times are read as the fleet's time zone, which the devices run in
      zone = TimeZone.getDefault();
      TimeZone.setDefault(TimeZone.getTimeZone("Europe/Amsterdam"));
      Calendar dueAt = Calendar.getInstance();
      dueAt.add(Calendar.HOUR_OF_DAY, 2);
      dueAt.set(Calendar.SECOND, 0);
      dueAt.set(Calendar.MILLISECOND, 0);
      due = dueAt.getTimeInMillis();
      String time = new SimpleDateFormat("HH:mm:ss").format(dueAt.getTime());
      PrefsHelper.savePref(app, "TASK_MODUL_ENABLED", "true");
      PrefsHelper.savePref(app, "SIGNEDIN", "true");
      PrefsHelper.savePref(app, "TASK_SHOW_NOTIFICATION_WHILE_DRIVING", "true");
      new Vehicle(7, "1234", "Truck 7", "B-OX 7", "").saveAsPreference(new ContextWrapper(app));
      PrefsHelper.savePref(app, "TASK_DEFINITION", "<TaskDefinitionList><TaskDefinition><Name>Check tyres</Name><Type>Vehicle</Type><Job/>"
            + "<TaskPlanningAlgo><DailyTaskPlanningAlgo time=\"" + time + "\"/></TaskPlanningAlgo>"
            + "<Reminder duration=\"3600000\"/></TaskDefinition></TaskDefinitionList>");
   }

   @After
   public void restoreTimeZone() {
      TimeZone.setDefault(zone);
   }

   private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
      AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
      for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
         ComponentName target = scheduled.operation == null ? null : shadowOf(scheduled.operation).getSavedIntent().getComponent();
         if (target != null && TaskAlarmReveiver.class.getName().equals(target.getClassName())) {
            return scheduled;
         }
      }
      return null;
   }

   @Test
   public void reminderIsArmedAndItsAlarmShowsTheTask() throws Exception {
      backOffice.start();
      ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);

      ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
      assertNotNull(alarm);
      // the planned time keeps the milliseconds of the moment it was planned
      assertEquals(due - 3600000, alarm.getTriggerAtMs(), 999);

      alarm.operation.send();
      ShadowLooper.idleMainLooper();
      Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(TaskReminderActivity.class.getName(), shown.getComponent().getClassName());
      assertNotNull(shown.getSerializableExtra(TaskAlarmReveiver.EXTRA_TASK));
   }

   @Test
   public void earlierReminderOfALaterTaskIsArmed() throws Exception {
      String later = new SimpleDateFormat("HH:mm:ss").format(new Date(due + 3600000));
      PrefsHelper.savePref(app, "TASK_DEFINITION", PrefsHelper.loadPref(app, "TASK_DEFINITION").replace("</TaskDefinitionList>",
            "<TaskDefinition><Name>Clean trailer</Name><Type>Vehicle</Type><Job/>"
            + "<TaskPlanningAlgo><DailyTaskPlanningAlgo time=\"" + later + "\"/></TaskPlanningAlgo>"
            + "<Reminder duration=\"9000000\"/></TaskDefinition></TaskDefinitionList>"));
      backOffice.start();
      ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);

      // due an hour after the first task, but reminded 2.5 h before: half an hour before the first task's reminder
      assertEquals(due - 5400000, reminderAlarm().getTriggerAtMs(), 999);
   }

   @Test
   public void reminderForASignedOutDriverIsSnoozedForAMinute() throws Exception {
      backOffice.start();
      ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
      ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
      PrefsHelper.savePref(app, "SIGNEDIN", "false");

      long firedAt = System.currentTimeMillis();
      alarm.operation.send();
      ShadowLooper.idleMainLooper();

      assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
      long snoozedTo = 0;
      AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
      for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
         ComponentName target = scheduled.operation == null ? null : shadowOf(scheduled.operation).getSavedIntent().getComponent();
         if (target != null && TaskAlarmReveiver.class.getName().equals(target.getClassName()) && scheduled != alarm) {
            snoozedTo = scheduled.getTriggerAtMs();
         }
      }
      assertTrue(snoozedTo >= firedAt + 60000 && snoozedTo <= System.currentTimeMillis() + 60000);
   }

   /** A yearly task on the 31st, last done in a month of 30 days, is due on the 31st of its month. */
   @Test
   public void yearlyTaskOnTheLastDayIsDueInItsMonth() {
      Calendar lastRun = Calendar.getInstance();
      lastRun.set(2026, Calendar.NOVEMBER, 15, 12, 0, 0);
      Date due = new YearlyTaskPlanningAlgo(Arrays.asList(12), 31).calcNextTaskTime(lastRun.getTime(), new Date()).getFirst();
      assertEquals("31.12.2026", new SimpleDateFormat("dd.MM.yyyy").format(due));
   }

   /** A yearly task is due at the time of day it is set to. */
   @Test
   public void yearlyTaskIsDueAtItsTimeOfDay() {
      YearlyTaskPlanningAlgo yearly = new YearlyTaskPlanningAlgo(Arrays.asList(12), 31);
      yearly.setTime("08:30:00");
      Date due = yearly.calcNextTaskTime(null, new Date()).getFirst();
      assertEquals("08:30", new SimpleDateFormat("HH:mm").format(due));
   }
}
