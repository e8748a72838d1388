/*
 * XML-mapped settings for the sign-in generator: two optional flags choose whether being signed
 * in, being signed out, both or neither raise an event, and create builds the generator with the
 * worker's context.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.user;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "UserSignedInEventGeneratorConfig", strict = false)
public class UserSignedInEventGeneratorConfig extends
        AbstractTimerBasedEventGeneratorConfig {

    /**
     * Primitive booleans start false, so if neither attribute is given every check ends as
     * finished and no event is raised.
     */
    @Attribute(required = false)
    private boolean eventOnSignedIn;

    @Attribute(required = false)
    private boolean eventOnSignedOut;

    @Override
    public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
        return new UserSignedInEventGenerator(this, serviceWorker.getContext());
    }

    public boolean isEventOnSignedIn() {
        return eventOnSignedIn;
    }

    public boolean isEventOnSignedOut() {
        return eventOnSignedOut;
    }

    public void setEventOnSignedIn(boolean eventOnSignedIn) {
        this.eventOnSignedIn = eventOnSignedIn;
    }

    public void setEventOnSignedOut(boolean eventOnSignedOut) {
        this.eventOnSignedOut = eventOnSignedOut;
    }

}
