/*
 * Callbacks that report a chosen action definition, or a chosen action together with the
 * definition that contains it; the interface extends Serializable, so every implementation is
 * serializable.
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;

import java.io.Serializable;

public interface IOnActionChosenHandler extends Serializable {

	/**
	 * Called when an action definition is chosen.
	 */
	void onActionDefinitionChosen(ActionDefinition desiredAction,
                                  Activity sourceActivity,
                                  ActionChooserInfos referencingActionChooserInfos);

	void onActionChosen(Action action, ActionDefinition container);


}
