/*
 * Lets callers cancel a shown notification by its integer id.
 */
package de.obvitix.mobile.android.spedionapp.service.notification;

public interface INotificationCancellationWorker {
    void cancelById(int notificationId);
}
