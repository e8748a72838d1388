/*
 * One Robolectric test that saves an AlarmDefinition with one alarm an hour ahead and starts the
 * service through the rig. It then searches the shadow AlarmManager for alarms whose PendingIntent
 * targets UserAlarmReveiver. Exactly one such alarm must exist, set to the alarm's next alarm
 * time, which shows the service armed the saved alarm when it started.
 */
package de.obvitix.mobile.android.spedionapp.service.user.alarm;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

import de.obvitix.mobile.android.spedionapp.model.alarmclock.Alarm;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.AlarmDefinition;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.ui.alarmclock.UserAlarmReveiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The service re-arms the user's saved alarm clock. */
@RunWith(RobolectricTestRunner.class)
public class UserAlarmStarterTest {

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   @Test
   public void serviceStartRearmsTheSavedAlarms() throws Exception {
      ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication());
      // 3600000 ms puts the alarm one hour ahead, so it is still in the future when the service
      // starts.
      Alarm alarm = new Alarm(new Date(System.currentTimeMillis() + 3600000));
      AlarmDefinition definition = new AlarmDefinition();
      definition.alarmList.add(alarm);
      definition.saveAsPreference(context);

      backOffice.start();

      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      int found = 0;
      for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
         // Alarms without a PendingIntent have a null operation and are skipped, as are alarms
         // aimed at other components.
         ComponentName target = scheduled.operation == null ? null : shadowOf(scheduled.operation).getSavedIntent().getComponent();
         if (target != null && UserAlarmReveiver.class.getName().equals(target.getClassName())) {
            found++;
            assertEquals(alarm.getNextAlarmTime().getTime(), scheduled.getTriggerAtMs());
         }
      }
      // Exactly one: arming the alarm twice fails this check just as not arming it does.
      assertEquals(1, found);
   }
}
