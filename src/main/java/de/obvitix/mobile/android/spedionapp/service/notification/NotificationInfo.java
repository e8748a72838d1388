/*
 * Mutable holder for one notification's data, filled through setters. NotificationServiceWorker
 * reads it: it keys the repeat schedule and cancellation by id, and it stores here the channel
 * chosen in addWithRepeating so that later long repeats reuse it.
 */
package de.obvitix.mobile.android.spedionapp.service.notification;

import de.obvitix.mobile.android.spedionapp.util.ui.notification.ObvitixNotificationChannel;

import java.util.Date;

public class NotificationInfo {
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * its accessors.
     */
    public Class<?> callbackClass;
    private int iconResId;
    /**
     * NotificationServiceWorker uses this as the Handler message what and as the map key. Two
     * infos with the same id therefore replace each other's repeat schedule.
     */
    private int id;
    private String intentSource;
    /**
     * Set by addWithRepeating. Long repeats show on this channel, while short repeats use the
     * repeating channel instead.
     */
    private ObvitixNotificationChannel notificationChannel;
    private int number;
    private String text;
    private String tickerText;
    /**
     * The Date is stored and returned without copying, so a change made through any reference is
     * seen everywhere.
     */
    private Date timestamp;
    private String title;

    public Class<?> getCallbackClass() {
        return callbackClass;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getId() {
        return id;
    }

    public String getIntentSource() {
        return intentSource;
    }

    public ObvitixNotificationChannel getNotificationChannel() {
        return notificationChannel;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public String getTickerText() {
        return tickerText;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setCallbackClass(Class<?> callbackClass) {
        this.callbackClass = callbackClass;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntentSource(String intentSource) {
        this.intentSource = intentSource;
    }

    public void setNotificationChannel(ObvitixNotificationChannel notificationChannel) {
        this.notificationChannel = notificationChannel;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
