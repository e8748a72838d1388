package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;

/**
 * Command whose configuration is not a plain flag and is read from preferences before it runs.
 */
public interface INonBooleanPrefBasedKnoxCommand extends IKnoxCommand {
	/**
	 * Loads the configuration from preferences
	 *
	 * @param ctx the context
	 */
	void loadConfigFromPref(final Context ctx);
}
