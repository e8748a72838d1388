/*
 * An Intent that carries one NotificationContent as a serializable extra under a fixed key; the
 * copy constructor takes over another intent's extras so the content can be read back.
 */
package de.obvitix.mobile.android.spedionapp.ui.notification;

import android.content.Intent;

public class NotificationIntent extends Intent {
	private static final String NotificationContent = "NotificationContent";

	public NotificationIntent() {
		super();
	}

	public NotificationIntent(Intent src) {
		replaceExtras(src);
	}

	public NotificationContent getNotificationContent() {
		return (NotificationContent) getSerializableExtra(NotificationContent);
	}

	public void setNotificationContent(NotificationContent notificationContent) {
		putExtra(NotificationContent, notificationContent);
	}
}
