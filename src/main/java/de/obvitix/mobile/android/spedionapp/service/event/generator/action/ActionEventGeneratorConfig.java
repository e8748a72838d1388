/*
 * Holds the code list read from XML and creates an ActionEventGenerator bound to the worker's
 * action manager.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.action;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Event while the current action (status) has one of the given action codes, e.g.
 * actionCodes="12,13".
 */
@Root(name = "ActionEventGeneratorConfig", strict = false)
public class ActionEventGeneratorConfig extends AbstractEventGeneratorConfig {

    @Attribute(required = false)
    private String actionCodes;

    @Override
    public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
        return new ActionEventGenerator(this, eventEngineServiceWorker.getActionManager());
    }

    /**
     * Splits on commas and skips blank items, so "12, ,13" gives [12, 13]. A missing attribute
     * gives an empty list, which matches no action. A non-numeric item makes Integer.valueOf throw
     * NumberFormatException.
     */
    public List<Integer> getActionCodes() {
        List<Integer> result = new ArrayList<>();
        if (actionCodes != null) {
            for (String code : actionCodes.split(",")) {
                if (code.trim().length() > 0) {
                    result.add(Integer.valueOf(code.trim()));
                }
            }
        }
        return result;
    }
}
