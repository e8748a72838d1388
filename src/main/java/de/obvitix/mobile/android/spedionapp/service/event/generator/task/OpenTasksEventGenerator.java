/*
 * On each timer trigger scans the task manager's active tasks for one that is not a background
 * task and is overdue for the configured time. Finding one raises the event; otherwise it
 * finishes.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.task;

import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.task.TaskManager;

public class OpenTasksEventGenerator extends AbstractTimerBasedEventGenerator<OpenTasksEventGeneratorConfig> {

    private final TaskManager taskManager;

    public OpenTasksEventGenerator(OpenTasksEventGeneratorConfig config, TaskManager taskManager) {
        super(config);
        this.taskManager = taskManager;
    }

    @Override
    public void notifyByTrigger() {
        boolean open = false;
        // A missing task manager or task list counts as no open task, and the scan stops at the
        // first match.
        if (taskManager != null && taskManager.getActiveTasks() != null) {
            for (Task task : taskManager.getActiveTasks()) {
                if (!task.isBackgroundTask() && task.isOverdueFor(getConfig().getOverdueForMS())) {
                    open = true;
                    break;
                }
            }
        }
        if (open) {
            onEvent();
        } else {
            onEventFinished();
        }
    }
}
