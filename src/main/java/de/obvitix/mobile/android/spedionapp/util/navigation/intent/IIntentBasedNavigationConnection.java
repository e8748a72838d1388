/*
 * Per-app intent factories; the abstract base launches what they return and reports a null return
 * as an error instead.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.intent;

import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationConnection;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;

/**
 * Connection to the navigation system which uses android intents
 *
 */
public interface IIntentBasedNavigationConnection extends INavigationConnection
{
	Intent getIntent(INavigationDestination destination);
	
	/**
	 * Intent that opens the app without a route; null when the app offers none.
	 */
	Intent getShowIntent();
	
	Intent getIntent(INavigationDestinationWithAdress destination);
}
