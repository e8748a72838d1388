package de.obvitix.mobile.android.spedionapp.model.task.jobs;

/**
 * Marker Interface für Tasks, die automatisch ausgeführt werden müssen
 */
public interface IAutomaticTaskJob extends ITaskJob {
}
