/*
 * Lets listeners register and unregister to receive forwarded activity results.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

public interface IOnActivityResultForwarder {
	void addOnActivityResultListener(IOnActivityResultListener listener);
	void removeOnActivityResultListener(IOnActivityResultListener listener);
}
