/*
 * getNeededPermissions lists the runtime permissions, getMissingPermissions keeps those that apply
 * on this SDK and are not granted, and needsPermissionOrAnySpecialPermissionRequests adds the
 * write-settings check. onResume rechecks both and either finishes at once or shows the missing
 * groups. A tap on the button starts requestNextPermissions, which both result callbacks call
 * again, so runtime permissions, then write settings, then finishing follow in that order. Only
 * one preference flag survives between runs.
 */
package de.obvitix.mobile.android.spedionapp.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutActivityRequestPermissionBinding;
import de.obvitix.mobile.android.spedionapp.model.permission.ReadablePermission;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * First stop of the launcher while permissions are missing. It explains why location and phone
 * data are used, asks the runtime permissions the app needs and then, once, the special
 * permission to change system settings (screen brightness). It returns RESULT_OK with the launch
 * URI as data when nothing is missing any more; Back returns RESULT_CANCELED.
 */
public class PermissionActivity extends Activity {

	/**
	 * The two request codes must differ, because each callback tells its own result apart by its
	 * code.
	 */
	private static final int REQUEST_CODE_RUNTIME_PERMISSIONS = 4711;
	private static final int REQUEST_CODE_WRITE_SETTINGS = 4712;

	/**
	 * Set once the write-settings screen was shown; the user may refuse it, so it is asked only once.
	 */
	private static final String PREF_WRITE_SETTINGS_REQUESTED = "PERMISSION_WRITE_SETTINGS_REQUESTED";

	private LayoutActivityRequestPermissionBinding binding;

	/**
	 * The runtime permissions the app works with, each from the SDK version that has it.
	 */
	public static List<ReadablePermission> getNeededPermissions() {
		// Order matters: requests are sent in this order and the screen lists the readable names
		// in first-seen order, so entries that share a name string appear once.
		List<ReadablePermission> permissions = new ArrayList<ReadablePermission>();
		permissions.add(new ReadablePermission(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_location, null));
		permissions.add(new ReadablePermission(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.permission_location, null));
		permissions.add(new ReadablePermission(Manifest.permission.CAMERA, R.string.permission_camera, null));
		permissions.add(new ReadablePermission(Manifest.permission.CALL_PHONE, R.string.permission_phone, null));
		permissions.add(new ReadablePermission(Manifest.permission.READ_PHONE_STATE, R.string.permission_phone, null));
		permissions.add(new ReadablePermission(Manifest.permission.READ_CONTACTS, R.string.permission_contacts, null));
		permissions.add(new ReadablePermission(Manifest.permission.BLUETOOTH_SCAN, R.string.permission_bluetooth, Build.VERSION_CODES.S));
		permissions.add(new ReadablePermission(Manifest.permission.BLUETOOTH_CONNECT, R.string.permission_bluetooth, Build.VERSION_CODES.S));
		permissions.add(new ReadablePermission(Manifest.permission.POST_NOTIFICATIONS, R.string.permission_notifications, Build.VERSION_CODES.TIRAMISU));
		return permissions;
	}

	public static List<ReadablePermission> getMissingPermissions(Context context) {
		List<ReadablePermission> missing = new ArrayList<ReadablePermission>();
		for (ReadablePermission permission : getNeededPermissions()) {
			// A null minimum applies on every version; BLUETOOTH_SCAN on API 30, for example, is
			// skipped and never counted as missing.
			boolean applies = permission.getMinSdkVersion() == null || Build.VERSION.SDK_INT >= permission.getMinSdkVersion();
			if (applies && ContextCompat.checkSelfPermission(context, permission.getPermission()) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing;
	}

	/**
	 * True while the app may not change system settings and was never asked for it.
	 */
	private static boolean needsWriteSettingsRequest(Context context) {
		// Below API M the condition is false, since no such permission exists there; once the flag
		// is set it stays false even if the user refused on the settings screen.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)
				&& !PrefsHelper.loadBooleanPref(context, PREF_WRITE_SETTINGS_REQUESTED);
	}

	/**
	 * Static and needing only a Context, so it can be checked without this activity being shown.
	 */
	public static boolean needsPermissionOrAnySpecialPermissionRequests(Context context) {
		return !getMissingPermissions(context).isEmpty() || needsWriteSettingsRequest(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = LayoutActivityRequestPermissionBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		// Nothing is requested until this tap; onCreate only builds the view.
		binding.button7.setOnClickListener(v -> requestNextPermissions());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Permissions may have been granted in the system settings meanwhile.
		if (!needsPermissionOrAnySpecialPermissionRequests(this)) {
			// Finishing here passes the launch URI back with RESULT_OK, the same as finishing
			// after the last request.
			finishWithOk();
			return;
		}
		showMissingPermissions();
	}

	private void showMissingPermissions() {
		List<ReadablePermission> missing = getMissingPermissions(this);
		boolean locationMissing = false;
		boolean phoneMissing = false;
		// LinkedHashSet drops duplicate names and keeps first-seen order, so fine and coarse
		// location give one "location" line.
		Set<String> names = new LinkedHashSet<String>();
		for (ReadablePermission permission : missing) {
			names.add(getString(permission.getReadableName()));
			locationMissing |= permission.getReadableName() == R.string.permission_location;
			phoneMissing |= permission.getReadableName() == R.string.permission_phone;
		}
		binding.textViewDescription.setText(String.join("\n", names));
		binding.textViewDescriptionLocation.setVisibility(locationMissing ? View.VISIBLE : View.GONE);
		binding.textViewDescriptionPhoneInfo.setVisibility(phoneMissing ? View.VISIBLE : View.GONE);
		// The disclosure block is shown whenever either the location or the phone explanation is
		// shown.
		binding.playstoreDisclosures.setVisibility(locationMissing || phoneMissing ? View.VISIBLE : View.GONE);
	}

	/**
	 * First the runtime permissions, then the special ones.
	 */
	private void requestNextPermissions() {
		List<ReadablePermission> missing = getMissingPermissions(this);
		if (!missing.isEmpty()) {
			String[] names = new String[missing.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = missing.get(i).getPermission();
			}
			// All missing permissions go in one call; the answer arrives in
			// onRequestPermissionsResult under this code.
			ActivityCompat.requestPermissions(this, names, REQUEST_CODE_RUNTIME_PERMISSIONS);
		} else if (needsWriteSettingsRequest(this)) {
			// Saved before the settings screen opens, so the request counts as made whatever the
			// user does there.
			PrefsHelper.saveString(this, PREF_WRITE_SETTINGS_REQUESTED, "true");
			try {
				startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())),
						REQUEST_CODE_WRITE_SETTINGS);
			} catch (ActivityNotFoundException e) {
				LogEx.e("Permission - no write settings screen", e);
				// Without a settings screen, the sequence is run again to move on to the next
				// step.
				requestNextPermissions();
			}
		} else {
			finishWithOk();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CODE_RUNTIME_PERMISSIONS) {
			return;
		}
		// All runtime permissions granted: go on to the write-settings step or finish.
		if (getMissingPermissions(this).isEmpty()) {
			requestNextPermissions();
			return;
		}
		// A permission refused for good ("don't ask again") is no longer asked by the system; it
		// can only be granted in the app's settings.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED
					&& !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
				// Only logged; the activity stays open with the refreshed list below.
				LogEx.w("Permission - refused for good: " + permissions[i]);
			}
		}
		showMissingPermissions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {
			// The result code is ignored; canWrite is rechecked inside the sequence, and the saved
			// flag keeps the screen from being shown again.
			requestNextPermissions();
		}
	}

	private void finishWithOk() {
		Intent result = new Intent();
		// Returns the URI this activity was started with, so the caller can go on with it; without
		// launch data the result data is null.
		result.setData(getIntent().getData());
		setResult(RESULT_OK, result);
		finish();
	}
}
