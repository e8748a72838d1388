/*
 * Lets one callback action be written once and then applied to each registered callback in turn.
 */
package de.obvitix.mobile.navigation.base;

import android.os.RemoteException;

/**
 * One call on a registered INavigationWrapperCallback, sent to every callback by
 * AbstractNavigationWrapperService.post.
 */
public interface INavigationWrapperCallbackVistor {

	void doCallback(INavigationWrapperCallback callback) throws RemoteException;
}
