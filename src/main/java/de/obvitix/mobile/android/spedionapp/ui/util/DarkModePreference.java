package de.obvitix.mobile.android.spedionapp.ui.util;

/**
 * DarkModePreference class is used to describe which Setting for DarkMode is currently chosen by the User.
 */
public enum DarkModePreference {
	/**
	 * Enable light theme.
	 */
	LIGHT,
	/**
	 * Enable dark theme.
	 */
	DARK,
	/**
	 * Default option to allow the system to determine whether Dark Theme is on or not
	 */
	FOLLOW_OS,
	/**
	 * Follows the app's active brightness mode, but only while automatic mode is enabled.
	 */
	FOLLOW_APP

}
