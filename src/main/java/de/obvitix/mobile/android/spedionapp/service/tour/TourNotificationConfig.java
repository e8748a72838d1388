/*
 * Holds the notification settings used when a tour is added or updated, mapped from XML by the
 * Simple framework. Because strict is false, unknown XML content is ignored. Because both elements
 * are optional, a missing element leaves its field null. The public no-argument constructor lets
 * the framework instantiate the class before filling the fields.
 */
package de.obvitix.mobile.android.spedionapp.service.tour;

import de.obvitix.mobile.android.spedionapp.service.event.listener.notification.TextNotificationEventListenerConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TourNotificationConfig", strict = false)
public class TourNotificationConfig {
    @Element(name = "AddNotificationConfig", required = false)
    private TextNotificationEventListenerConfig addNotificationConfig;

    @Element(name = "UpdateNotificationConfig", required = false)
    private TextNotificationEventListenerConfig updateNotificationConfig;

    public TourNotificationConfig() {
    }

    public TextNotificationEventListenerConfig getAddNotificationConfig() {
        return addNotificationConfig;
    }

    public TextNotificationEventListenerConfig getUpdateNotificationConfig() {
        return updateNotificationConfig;
    }

    public void setAddNotificationConfig(TextNotificationEventListenerConfig addNotificationConfig) {
        this.addNotificationConfig = addNotificationConfig;
    }

    public void setUpdateNotificationConfig(TextNotificationEventListenerConfig updateNotificationConfig) {
        this.updateNotificationConfig = updateNotificationConfig;
    }
}
