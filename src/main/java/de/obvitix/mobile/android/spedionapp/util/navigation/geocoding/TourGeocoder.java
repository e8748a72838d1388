/*
 * Resolves tour place addresses to coordinates with the Android Geocoder and writes the first
 * match's latitude and longitude back into each place. A search text built from the address parts
 * is looked up with up to three attempts per call, pausing one second after each IOException. A
 * counter per place, kept across calls in a shared map, stops further lookups once a place has
 * been resolved too often. Lookups block on the network and on the sleep.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.geocoding;

import android.content.ContextWrapper;
import android.location.Address;
import android.location.Geocoder;

import de.obvitix.mobile.android.base.util.log.ILogger;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class TourGeocoder
{
	private final ContextWrapper context;
	private final static int MAX_NR_OF_RETRIES_TOTAL = 5;
	private final static int MAX_NR_OF_RETRIES_PER_REQUEST = 3;

	/**
	 * Keys are hashes of place.toString(), so places with equal string forms share one counter. A
	 * first successful lookup stores 0 and each later one adds 1.
	 */
	private final HashMap<Integer, Integer> totalRetryCounter;

	public TourGeocoder(ContextWrapper context)
	{
		this.totalRetryCounter = new HashMap<Integer, Integer>();
		this.context = context;
	}

	/**
	 * Null parts are left out, and the house number is used only with a street; for example street
	 * "Main St", house "5", nation "D", ZIP "12345", city "Town" gives "Main St 5,D-12345 Town".
	 */
	private String createSearchText(INavigationDestinationWithAdress adr)
	{
		// Suchtext zusammen stellen
		StringBuilder sb = new StringBuilder(64);

		// Straße
		if (adr.getStreet() != null)
		{
			sb.append(adr.getStreet());
			// Hausnummer
			if (adr.getHouseNr() != null)
			{
				sb.append(" ");
				sb.append(adr.getHouseNr());
			}
			sb.append(",");
		}
		// Land
		if (adr.getNation() != null)
		{
			sb.append(adr.getNation());
			sb.append("-");
		}
		// PLZ
		if (adr.getZIP() != null)
		{
			sb.append(adr.getZIP());
		}
		// Stadt
		if (adr.getCity() != null)
		{
			sb.append(" ");
			sb.append(adr.getCity());
		}
		LogEx.v("SearchText: " + sb.toString());
		return sb.toString();
	}

	private void writeLog(ILogger log, String str)
	{
		LogEx.v("TourGeocoder: " + str);
		if (log != null)
		{
			log.log(str);
		}
	}

	public void geocode(TourMessage tour, ILogger log)
	{

		if (tour != null)
		{
			for (Place place : tour.placeList)
			{
				geocode(place, log);
			}
		}
	}

	public void geocode(Place place, ILogger log)
	{
		if (place != null)
		{
			int hashCode = place.toString().hashCode();
			// A place is skipped once its counter exceeds 5, i.e. from the eighth call after seven
			// successful lookups; calls whose attempts all failed do not count.
			if(totalRetryCounter.containsKey(hashCode) && totalRetryCounter.get(hashCode) > MAX_NR_OF_RETRIES_TOTAL)
			{
				LogEx.v("Max total reties reached");
				return;
			}
			Geocoder coder = new Geocoder(context);
			List<Address> addresses = null;
			boolean succeeded =  false;			
			String adrString = createSearchText(place);
			int retriesPerRequestCounter = 0;
			// After three IOExceptions addresses stays null and the failure is logged with
			// retriesPerRequestCounter 3.
			while(retriesPerRequestCounter < MAX_NR_OF_RETRIES_PER_REQUEST)
			{			
				try
				{
					addresses = coder.getFromLocationName(adrString, 1);
					succeeded = true;
					break;
				}
				catch (IOException e)
				{
					try
					{
						// The pause also follows the last failed attempt before the loop ends.
						Thread.sleep(1000);
					}
					catch (Exception ex2)
					{
						LogEx.e(ex2);
					}
					LogEx.e(e);
					retriesPerRequestCounter++;
				}
			}
			
			// A lookup that returns no address still counts as succeeded here.
			if(succeeded)
			{
				if(totalRetryCounter.containsKey(hashCode))
				{
					totalRetryCounter.put(hashCode, totalRetryCounter.get(hashCode) + 1);
				}
				else
				{
					totalRetryCounter.put(hashCode, 0);
				}
			}

			// An empty result list is logged as a failure just like a null one.
			if (addresses != null && addresses.size() > 0)
			{
				Address address = addresses.get(0);
				place.setLatitudeGeocoded(address.getLatitude());
				place.setLongitudeGeocoded(address.getLongitude());
			}
			else
			{
				writeLog(log,"Geocoding of " + adrString + " failed. retriesPerRequestCounter=" + retriesPerRequestCounter  +" retriesTotalCounter=" + (totalRetryCounter.containsKey(hashCode) ? totalRetryCounter.get(hashCode) : 0));
			}
		}
		else
		{
			writeLog(log,"Place is null");
		}

	}
}
