/*
 * Reads the SECUREMODE_ENABLED preference once at construction and answers from that snapshot. It
 * reports whether secure mode is on, whether a launcher version other than "0.0" is reported, and
 * which keys to suppress.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.Window;

import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class SecureModeManager {
	private final ContextWrapper context;
	private boolean isSecureModeEnabled = false;
	
	public SecureModeManager(ContextWrapper context) {
		
		this.context = context;
		// The preference is read once, so this instance does not see later changes.
		isSecureModeEnabled =
				PrefsHelper.loadBooleanPref(context, "SECUREMODE_ENABLED");
	}
	
	public boolean isSecureModeEnabled(){
		return isSecureModeEnabled;
	}
	
	public boolean checkSecureModeLauncher() {
		
		if (isSecureModeEnabled) {
			
			// The check passes only when secure mode is on and the reported launcher version is
			// anything but "0.0".
			if (DeviceInfoHelper.getAppLauncherVersion(context).equals("0.0")){
				
				LogEx.d("getAppVersion : false");
				return false;
			}
			
			LogEx.d("getAppVersion : true");
			return true;
		}
		
		LogEx.d("getAppVersion : false");
		return false;
	}

	/**
	 * With secure mode on, HOME, SEARCH and NOTIFICATION are reported as disabled, and BACK is too
	 * unless allow_BACK is true. With secure mode off, no key is disabled.
	 */
	public boolean isKeyDisabled(int keyCode, boolean allow_BACK) {
		
		if(isSecureModeEnabled()){

			if (!allow_BACK && keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_HOME) {
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_NOTIFICATION) {
				return true;
			}
		}
		
		return false;
	}
	
	public void disableNotificationBarIfSecureModeIsEnabled(Window window) {
	}
}
