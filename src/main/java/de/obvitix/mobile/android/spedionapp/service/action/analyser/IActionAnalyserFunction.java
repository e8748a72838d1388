/*
 * One analysis step that reads an action and may update it.
 */
package de.obvitix.mobile.android.spedionapp.service.action.analyser;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;

public interface IActionAnalyserFunction {
	void analyse(final Action action);
}
