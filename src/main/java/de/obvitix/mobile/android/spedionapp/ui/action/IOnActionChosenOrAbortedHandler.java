/*
 * Adds a callback that ActionInputViewerActivity uses to undo an edit of a value and its links
 * when choosing stops.
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;

/**
 * Extension of IOnActionChosenHandler with abort
 */
public interface IOnActionChosenOrAbortedHandler extends IOnActionChosenHandler {

	void onActionDefintionAborted(ActionDefinition actionDefinition,
			Activity sourceActivity);

}
