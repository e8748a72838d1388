/*
 * Uses MapTrip's NAVIGATE action for coordinate routes and for showing the app. Address routes
 * return null, so the base reports NavigationWrapperNotInstalled for them.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.intent;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;

/**
 * Connection to MapTrip navigation. 
 *
 */
public class MapTripIntentBasedNavigationConnection extends AbstractIntentBasedNavigationConnection
{

	public MapTripIntentBasedNavigationConnection(ContextWrapper context, INavigationInfoPublisher navigationInfoPublisher)
	{
		super(context, navigationInfoPublisher);
	}

	@Override
	public void runNavigationCommand(String command)
	{		
	}

	@Override
	public Intent getIntent(INavigationDestinationWithAdress destination)
	{
		// Not possible for MapTrip
		return null;
	}
	
	@Override
	public Intent getShowIntent()
	{
		// Same action as routing, but without coordinate extras.
		Intent intent = new Intent();
		intent.setAction("de.infoware.maptrip.action.NAVIGATE");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public Intent getIntent(INavigationDestination destination)
	{
		Intent intent = new Intent();
		intent.setAction("de.infoware.maptrip.action.NAVIGATE");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// MapTrip takes longitude as x and latitude as y, both as strings, with the WGS84
		// projection named explicitly; swapping them would misplace the destination.
		intent.putExtra("xcoord", String.valueOf(destination.getLongitude()));
		intent.putExtra("ycoord", String.valueOf(destination.getLatitude()));
		intent.putExtra("projection", "WGS84");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
