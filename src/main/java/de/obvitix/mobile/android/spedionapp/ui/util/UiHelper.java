/*
 * Navigates back to DashboardActivity from any screen. FLAG_ACTIVITY_CLEAR_TOP finishes the
 * activities stacked above an existing dashboard instead of starting a new one on top. Boolean
 * extras ask the dashboard to close itself or to log off, and the logoff variant also passes the
 * LogOutReason.
 */
package de.obvitix.mobile.android.spedionapp.ui.util;

import android.content.Context;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardActivity;

public class UiHelper {

	public static void goHome(Context context) {
		final Intent intent = new Intent(context, DashboardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void goHomeAndCloseDashboard(Context context) {
		final Intent intent = new Intent(context, DashboardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("INTENT_EXTRA_CLOSE_DASHBOARD", true);
		context.startActivity(intent);
	}

	/**
	 * All three extras go on one intent, so the dashboard receives logoff, reason and close
	 * together.
	 */
	public static void goHomeAndLogOffAndCloseDashboard(Context context, LogOutReason reason) {
		final Intent intent = new Intent(context, DashboardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("INTENT_EXTRA_LOGOFF", true);
		intent.putExtra("INTENT_EXTRA_LOGOFF_REASON", reason);
		intent.putExtra("INTENT_EXTRA_CLOSE_DASHBOARD", true);
		context.startActivity(intent);
	}

}
