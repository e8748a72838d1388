/*
 * Contract for reading and changing the current action and for asking whether user changes and
 * processing are allowed.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;

public interface IActionStateService
{
    Action getCurrentAction();

    void changeAction(Action actionToSet);

    boolean canUserChangeAction();

    boolean isActionProcessingEnabled();
}
