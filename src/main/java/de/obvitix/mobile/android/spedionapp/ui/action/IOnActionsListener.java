/*
 * Gives one signal when all startup actions have finished and another when all logout actions have
 * finished.
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

public interface IOnActionsListener {

	void onAllStartupActionsFinished();

	void onAllLogoutActionsFinished();

}
