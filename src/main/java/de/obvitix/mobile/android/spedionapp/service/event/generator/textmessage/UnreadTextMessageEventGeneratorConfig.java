/*
 * Holds the minimum read from XML and creates an UnreadTextMessageEventGenerator, which reads its
 * data itself.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.textmessage;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Event while at least minUnreadMessages incoming text messages are unread. Checked every
 * intervall ms.
 */
@Root(name = "UnreadTextMessageEventGeneratorConfig", strict = false)
public class UnreadTextMessageEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig {

    @Attribute(required = false)
    private int minUnreadMessages = 1;

    @Override
    public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
        return new UnreadTextMessageEventGenerator(this);
    }

    public int getMinUnreadMessages() {
        return minUnreadMessages;
    }
}
