/*
 * Drives the extended dashboard through the ScreenServiceRule. Module switches, the favourite list
 * and the driving-block list are written as preferences before the screen starts, and the screen
 * builds its buttons from them. Both tests reach buttons through button(), which waits for the
 * grid to exist. They check what was started through Robolectric's activity shadow and what was
 * sent through the rule's record of requested bundles.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IsModuleCurrentlyBlockedBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TaskListGetBundle;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.alarmclock.AlarmClockActivity;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The "More" menu lays out the enabled modules, favourites first, and starts them. */
@RunWith(RobolectricTestRunner.class)
public class ExtendedDashboardActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    /**
     * Polls until the first menu button is in the view tree, because the grid is filled after
     * start, then looks up the wanted slot; later plain findViewById calls in a test rely on this
     * first wait having passed.
     */
    private View button(ExtendedDashboardActivity screen, int nr) throws Exception {
        env.await(() -> screen.findViewById(R.id.menu_btt_1) != null);
        return screen.findViewById(nr);
    }

    /**
     * Each menu slot is a container whose visible caption is the TextView with id btt inside it.
     */
    private static String label(View menuButton) {
        return ((TextView) menuButton.findViewById(R.id.btt)).getText().toString();
    }

    @Test
    public void favouriteComesFirstAndStartsItsScreen() throws Exception {
        env.startService();
        // Alarm clock and tasks are both enabled and ALARM is the only favourite, so the test
        // expects the alarm clock in slot 1 and tasks in slot 2.
        PrefsHelper.savePref(env.app, "ALARM_CLOCK_ENABLED", "true");
        PrefsHelper.savePref(env.app, "TASK_MODUL_ENABLED", "true");
        PrefsHelper.savePref(env.app, "FAVORITE_MODULES", "<FavoriteModules><Module>ALARM</Module></FavoriteModules>");
        ExtendedDashboardActivity screen = env.start(ExtendedDashboardActivity.class);

        View first = button(screen, R.id.menu_btt_1);
        assertEquals(screen.getString(R.string.lbl_alarmclock_activity), label(first));
        assertEquals(screen.getString(R.string.lbl_task_title), label(screen.findViewById(R.id.menu_btt_2)));
        // the task button's marker asks the service for the task list
        assertNotNull(env.requestedBundle(TaskListGetBundle.class));

        // For a module that is not blocked, the click starts its activity directly, so the next
        // started intent can be read at once.
        first.performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AlarmClockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void moduleBlockedWhileDrivingIsAskedForFirstAndStartsWhenStanding() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "ALARM_CLOCK_ENABLED", "true");
        PrefsHelper.savePref(env.app, "FAVORITE_MODULES", "<FavoriteModules><Module>ALARM</Module></FavoriteModules>");
        PrefsHelper.savePref(env.app, "BLOCKED_MODULES_WHILE_DRIVING", "<BlockedModules><Module>ALARM</Module></BlockedModules>");
        ExtendedDashboardActivity screen = env.start(ExtendedDashboardActivity.class);

        button(screen, R.id.menu_btt_1).performClick();
        // For a blocked module the click starts nothing yet; an IsModuleCurrentlyBlockedBundle
        // naming the target class goes to the service instead.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        IsModuleCurrentlyBlockedBundle asked = env.requestedBundle(IsModuleCurrentlyBlockedBundle.class);
        assertEquals(AlarmClockActivity.class.getName(), asked.getClassToStart());

        // the vehicle stands: the service answers "not blocked" and the screen starts the module
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because a lambda can
        // only capture effectively final locals.
        env.await(() -> (next[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(AlarmClockActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
