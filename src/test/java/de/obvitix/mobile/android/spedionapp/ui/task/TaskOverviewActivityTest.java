/*
 * Checks the task module end to end under Robolectric. Preferences switch the module on and hold
 * one task definition, a vehicle is saved, and the rule's service is started before the screen so
 * that the task is planned. The screen is opened with the same module intent the dashboard uses.
 * The test waits for the list to fill, taps the only row and checks the details intent that was
 * started.
 */
package de.obvitix.mobile.android.spedionapp.ui.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulToClassNameTranslator;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The task screen lists the vehicle's tasks that the service plans from their definitions, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class TaskOverviewActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	@Test
	public void plannedTaskListedAndOpened() throws Exception {
		PrefsHelper.savePref(screens.app, "TASK_MODUL_ENABLED", "true");
		// The list holds exactly one definition with a daily planning time, so exactly one planned
		// task is expected.
		PrefsHelper.savePref(screens.app, "TASK_DEFINITION", "<TaskDefinitionList>"
				+ "<TaskDefinition><Name>Tire check</Name><Type>Vehicle</Type><Description>Check all tires</Description>"
				+ "<Job><ActionTaskJob actionLabel='TireCheck'/></Job>"
				+ "<TaskPlanningAlgo><DailyTaskPlanningAlgo time='06:00:00'/></TaskPlanningAlgo></TaskDefinition>"
				+ "</TaskDefinitionList>");
		// The definition's type is Vehicle, so a vehicle with id 21 is saved before the service
		// starts planning.
		new Vehicle(21, "5678", "TRK1", "HH-OX 1", null).saveAsPreference(screens.app);
		screens.startService();

		TaskOverviewActivity activity = screens.start(TaskOverviewActivity.class,
				ExtendedDashboardModulToClassNameTranslator.getIntentForModule("TASKS", screens.app));
		ListView list = activity.findViewById(android.R.id.list);
		// Planning runs in the service, so the adapter can be null or empty at first; await polls
		// until it holds exactly one row.
		screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(1, list.getAdapter().getCount());
		// Each row is a Map whose first value is the Task, and the cast relies on that row shape.
		Task task = (Task) ((Map<?, ?>) list.getAdapter().getItem(0)).values().iterator().next();
		assertEquals("Tire check", task.getDefinition().getName());

		// Tapping row 0 is expected to start TaskDetailsActivity with the same Task serialized
		// under the extra key "Task".
		shadowOf(list).performItemClick(0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(TaskDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("Tire check", ((Task) details.getSerializableExtra("Task")).getDefinition().getName());
	}
}
