package de.obvitix.mobile.android.spedionapp.model.task.reminder;

/**
 * Interface for all kinds of definition that can generate an reminder 
 * 
 *
 */
public interface IReminder {
}
