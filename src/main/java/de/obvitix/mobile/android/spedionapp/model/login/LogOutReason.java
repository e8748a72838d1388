package de.obvitix.mobile.android.spedionapp.model.login;

/**
 * All the known reasons to why the user has been to log out
 *
 */
public enum LogOutReason {
	/**
	 * User has hit button to logout.
	 */
	USER_INTERFACE,

	/**
	 * User did not used the smartphone for a long time.
	 */
	ACTIVITY_TIMEOUT,

	/**
	 * User has login on an other device.
	 */
	LOGIN_ON_OTHER_DEVICE,

	/**
	 * The tachograf driver card has been removed.
	 */
	DRIVER_CARD_REMOVED,

	/**
	 * Support staff has forced the logout.
	 */
	SUPPORT_COMMAND,

	/**
	 * Smartphone has the wrong time set
	 */
	DEVICE_TIME_WRONG,

	/**
	 * Single Tour is finished
	 */
	SINGLE_TOUR_FINISHED
}
