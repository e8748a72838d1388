/*
 * Wipes all of the app's preferences through PrefsHelper and reports success without checking a
 * result. It needs no device feature and has no state to show, and removeRestriction has nothing
 * to undo.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class ObvitixAppFactoryResetCommand implements IKnoxCommandViewableByUser {

	@Override
	public int getDisplayName() {
		return R.string.clear_app_data;
	}

	@Override
	public boolean isSupportedByDevice() {
		return true;
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		return "";
	}

	@Override
	public boolean executeCommand(Context ctx) {
		PrefsHelper.resetApplicationAndDeleteAllPrefs(ctx);
		return true;
	}

	@Override
	public void removeRestriction(Context ctx) {
	}
}
