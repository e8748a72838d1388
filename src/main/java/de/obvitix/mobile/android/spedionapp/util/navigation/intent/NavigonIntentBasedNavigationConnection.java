/*
 * Builds generic geo: view intents, used here for Navigon: coordinates become geo:lat,lon and
 * addresses a geo:0,0?q= search made of plus-joined parts. No package is set, so Android picks
 * whichever app handles geo: URIs. There is no show intent, so show() reports
 * NavigationWrapperNotInstalled.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.intent;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;

public class NavigonIntentBasedNavigationConnection extends AbstractIntentBasedNavigationConnection
{

	public NavigonIntentBasedNavigationConnection(ContextWrapper context, INavigationInfoPublisher navigationInfoPublisher)
	{
		super(context, navigationInfoPublisher);
	}

	@Override
	public void runNavigationCommand(String command)
	{		
	}

	/**
	 * Appends "+" to a non-null part and returns "" for null, so missing parts drop out of the
	 * query.
	 */
	public String getGeoString(String val)
	{
		String geoStr = "";
		if (val != null)
		{
			geoStr = val + "+";
		}
		return geoStr;
	}

	@Override
	public Intent getIntent(INavigationDestination destination)
	{
		// Latitude 48.1 and longitude 11.5 give "geo:48.1,11.5".
		String navi = "geo:"
				+ Double.toString(destination.getLatitude()) + "," + Double.toString(destination.getLongitude());		
		
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse(navi));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	@Override
	public Intent getShowIntent()
	{
		// Null makes the base report NavigationWrapperNotInstalled.
		return null;
	}

	@Override
	public Intent getIntent(INavigationDestinationWithAdress destination)
	{
		// In a geo URI, the 0,0 point with a q parameter asks for a search by text; street "Main
		// St", house "5", ZIP "12345", city "Town" give "geo:0,0?q=Main St+5+12345+Town+".
		String navi = "geo:0,0?q="
				+ getGeoString(destination.getStreet())
				+ getGeoString(destination.getHouseNr())
				+ getGeoString(destination.getZIP())
				+ getGeoString(destination.getCity())
				+ getGeoString(destination.getNation());
				
		
		LogEx.v("GeoString: " + navi);
		
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse(navi));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
