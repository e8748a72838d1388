package de.obvitix.mobile.navigation.base;

import de.obvitix.mobile.navigation.base.INavigationWrapperCallback;
import de.obvitix.mobile.navigation.base.destination.ParcelableNavigationDestination;

/**
 * Served by a navigation-wrapper app (bind action
 * de.obvitix.mobile.android.spedionapp.navigation.INavigationWrapper): starts, stops and routes
 * the navigation and reports back through the registered callback.
 */
interface INavigationWrapper {

	void registriereCallback(INavigationWrapperCallback callback);

	void entferneCallback(INavigationWrapperCallback callback);

	void listen();

	boolean start();

	void stop();

	boolean routeLatLon(in ParcelableNavigationDestination destination);

	boolean routeAddress(in ParcelableNavigationDestination destination);

	boolean routeFile(String filePath);

	void runNavigationCommand(String commandJsonString);

	String requestLogFileUri(String packageName);

	String getVersion();
}
