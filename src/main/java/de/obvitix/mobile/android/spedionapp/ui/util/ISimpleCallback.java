/*
 * Argument-less callback used to signal that something finished or happened.
 */
package de.obvitix.mobile.android.spedionapp.ui.util;

public interface ISimpleCallback {
	void onCallback();
}
