/*
 * Builds Google Maps navigation intents: coordinates or plus-joined address parts go into a
 * google.navigation:q= URI, and the show intent opens the maps package. Every intent carries
 * FLAG_ACTIVITY_NEW_TASK, since Android requires it when an activity is started from a context
 * that is not an activity, such as the ContextWrapper used by the base class.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.intent;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;

public class GoogleIntentBasedNavigationConnection extends AbstractIntentBasedNavigationConnection
{

	public GoogleIntentBasedNavigationConnection(ContextWrapper context,
			INavigationInfoPublisher navigationInfoPublisher)
	{
		super(context, navigationInfoPublisher);
	}

	/**
	 * Appends "+" to a non-null part and returns "" for null, so missing parts are skipped and a
	 * non-empty query always ends with "+".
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
	public void runNavigationCommand(String command)
	{
	}

	@Override
	public Intent getIntent(INavigationDestination destination)
	{
		// Latitude 48.1 and longitude 11.5 give "google.navigation:q=48.1,11.5".
		String navi = "google.navigation:q=" + destination.getLatitude() + ","
				+ destination.getLongitude();	
		LogEx.v("GeoString: " + navi);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse(navi));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	@Override
	public Intent getShowIntent()
	{
		LogEx.v("Show Google Navi");		
		Intent i = new Intent();
        i.setAction( Intent.ACTION_VIEW ); // Action assignen wie gewohnt
        // Limits the intent to that package; if it is not installed, the launch fails and is
        // reported as NavigationNotInstalled.
        i.setPackage("com.google.android.apps.maps");    // einfach Package-Name setzen:
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse("google.navigation:///?fd=true")); 
		return i;
	}

	@Override
	public Intent getIntent(INavigationDestinationWithAdress destination)
	{
		// Street "Main St", house "5", ZIP "12345", city "Town" and no nation give
		// "google.navigation:q=Main St+5+12345+Town+"; spaces inside a part are passed as they
		// are.
		String navi = "google.navigation:q="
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
