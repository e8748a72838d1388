/*
 * Entry activity that routes the user each time it resumes. It first sends the user to
 * PermissionActivity while permissions or special permission requests are still needed. Otherwise
 * it opens the administrator login for a single-tour launch intent, or else the driver/vehicle
 * login, and finishes itself. The permission screen is started for a result, and cancelling it
 * closes the launcher.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.ui.login.AdministratorLoginActivity;
import de.obvitix.mobile.android.spedionapp.ui.login.DriverVehicleLoginActivity;
import de.obvitix.mobile.android.spedionapp.ui.permission.PermissionActivity;

public class ObvitixLauncher extends Activity {

	private static final int REQUEST_CODE_PERMISSIONS = 49543;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled permission request ends the launcher. Any other result falls through,
		// and the onResume that follows re-checks permissions and routes again.
		if ((requestCode == REQUEST_CODE_PERMISSIONS && resultCode == RESULT_CANCELED)) {
			finish();
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (PermissionActivity.needsPermissionOrAnySpecialPermissionRequests(ObvitixLauncher.this)) {
			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setClass(this, PermissionActivity.class);
			if (getIntent() != null) {

				// The launch intent's data URI is forwarded to the permission screen.
				i.setData(getIntent().getData());
			}
			startActivityForResult(i, REQUEST_CODE_PERMISSIONS);
		}
		else {

			if (AdministratorLoginActivity.isSingleTourLogin(getIntent())) {
				Intent intent = new Intent(ObvitixLauncher.this, AdministratorLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The launch data is passed on, so the login screen receives the same data as the
				// intent that isSingleTourLogin judged.
				intent.setData(getIntent().getData());
				startActivity(intent);
				finish();
			}
			else {
				Intent intent = new Intent(ObvitixLauncher.this, DriverVehicleLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		}
	}
}
