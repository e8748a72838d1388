/*
 * Turns action changes from IActionManager into event start and finish calls. start registers for
 * changes and at once evaluates the current action, so a matching action that is already set
 * raises the event without waiting for a change. stop unregisters before the base stop runs.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.action;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.IActionManager;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.IActionReciever;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGenerator;

/**
 * Fires while the current action has a configured code and finishes when another action is set.
 */
public class ActionEventGenerator extends AbstractEventGenerator<ActionEventGeneratorConfig> implements IActionReciever {

    private final IActionManager actionManager;

    public ActionEventGenerator(ActionEventGeneratorConfig config, IActionManager actionManager) {
        super(config);
        this.actionManager = actionManager;
    }

    @Override
    public void onActionChange(Action action) {
        // A null action, or one whose eventcode is not in the configured list, finishes the event;
        // the list is parsed anew on every change.
        if (action != null && getConfig().getActionCodes().contains(action.eventcode)) {
            onEvent();
        } else {
            onEventFinished();
        }
    }

    @Override
    public void start() {
        super.start();
        if (actionManager != null) {
            actionManager.registerActionReciever(this);
            onActionChange(actionManager.getAction());
        }
    }

    @Override
    public void stop() {
        if (actionManager != null) {
            actionManager.removeActionReciever(this);
        }
        super.stop();
    }
}
