/*
 * Resolves named XML attribute values for an action, routing "TOUR."-prefixed names to the tour,
 * "PLACE."-prefixed names to the place, and all other names to a base element such as the selected
 * order. The static factories build an instance from ActionChooserInfos, preferring the selected
 * order, then the selected place, and, in createWithTourFallback, the tour itself. A
 * LazyLoadingReflectionCache, when present, is passed along with each lookup on a cache-supporting
 * base element.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import android.content.Context;

import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelectorWithCacheSupport;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.LazyLoadingReflectionCache;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.util.reflection.IReflectionOverwrite;

public class TourXmlAttributeSelector implements IValueByXmlAttributeNameSelector
{
	private final IValueByXmlAttributeNameSelector baseTourElement;
	/**
	 * Null unless the one-argument cache-support constructor created it; one cache is kept per
	 * selector, so repeated lookups share it.
	 */
	private final LazyLoadingReflectionCache baseTourElementCache;

	/**
	 * Target of "TOUR." lookups; stays null when a constructor without a tour is used.
	 */
	private TourMessage tour;
	
	/**
	 * Target of "PLACE." lookups; when null, such names fall through to the base element.
	 */
	@Nullable
	private Place place;

	public TourXmlAttributeSelector(IValueByXmlAttributeNameSelector baseTourElement)
	{
		this.baseTourElement = baseTourElement;
		this.baseTourElementCache = null;
	}

	public TourXmlAttributeSelector(IValueByXmlAttributeNameSelectorWithCacheSupport baseTourElement)
	{
		this.baseTourElement = baseTourElement;
		// The cast requires the element to also implement IReflectionOverwrite, otherwise a
		// ClassCastException is thrown here.
		this.baseTourElementCache = new LazyLoadingReflectionCache((IReflectionOverwrite) baseTourElement);
	}

	public TourXmlAttributeSelector(IValueByXmlAttributeNameSelector baseTourElement, TourMessage tour)
	{
		this(baseTourElement);
		this.tour = tour;
	}

	public TourXmlAttributeSelector(IValueByXmlAttributeNameSelectorWithCacheSupport baseTourElement, @Nullable Place place, TourMessage tour)
	{
		this(baseTourElement, tour);
		this.place = place;
	}

	@Nullable
	public static TourXmlAttributeSelector create(@Nullable ActionChooserInfos infos)
	{
		if (infos != null)
		{
			PlaceActivityBundle placeActivityBundle = infos.placeActivityBundle;
			if (placeActivityBundle != null)
			{
				Place selectedPlace = placeActivityBundle.getSelectedPlace();
				// Asks the bundle for the order belonging to the selected place; the place is
				// passed on even when it is null.
				IValueByXmlAttributeNameSelectorWithCacheSupport selectedOrder = infos.placeActivityBundle.getSelectedOrder(selectedPlace);
				
				if (selectedOrder == null)
				{
					// Without a selected order, the place itself becomes the base element.
					selectedOrder = selectedPlace;
				}

				if (selectedOrder != null)
				{
					return new TourXmlAttributeSelector(selectedOrder, selectedPlace, infos.placeActivityBundle.tour);
				}
			}
		}
		return null;
	}
	
	@Nullable
	public static TourXmlAttributeSelector createWithTourFallback(@Nullable ActionChooserInfos infos)
	{
		TourXmlAttributeSelector res = create(infos);
		
		if (res == null && infos != null)
		{
			PlaceActivityBundle placeActivityBundle = infos.placeActivityBundle;
			if (placeActivityBundle != null)
			{
				TourMessage tour = placeActivityBundle.tour;
				if (tour != null)
				{
					// The tour serves as both base element and target of "TOUR." names, so
					// prefixed and unprefixed names alike reach it.
					res = new TourXmlAttributeSelector(tour, tour);
				}
			}
		}
		
		return res;
	}

	public ITourEntry getBaseTourEntry()
	{
		// Falls back to the tour only when no base element was given; a present base element must
		// also be an ITourEntry for the cast.
		return this.baseTourElement != null ? (ITourEntry) baseTourElement : tour;
	}

	@Override
	public Object getValueByXmlAttributeName(String xmlAttributeName, Context context)
	{
		if (xmlAttributeName.startsWith("TOUR."))
		{
			// With no tour, the full prefixed name continues to the checks below unchanged.
			if (tour != null)
			{
				// replace removes every occurrence, not only the leading one: "TOUR.Name" becomes
				// "Name".
				return tour.getValueByXmlAttributeName(xmlAttributeName.replace("TOUR.", ""), context);
			}
		}

		if (xmlAttributeName.startsWith("PLACE."))
		{
			if (place != null)
			{
				return place.getValueByXmlAttributeName(xmlAttributeName.replace("PLACE.", ""), context);
			}
		}

		if (this.baseTourElement != null)
		{
			if (this.baseTourElement instanceof IValueByXmlAttributeNameSelectorWithCacheSupport)
			{
				// Passes the cache field, which may be null, so the element's cache-aware lookup
				// is used.
				return ((IValueByXmlAttributeNameSelectorWithCacheSupport) this.baseTourElement).getValueByXmlAttributeName(xmlAttributeName, context, baseTourElementCache);
			} 
			else
			{
				return this.baseTourElement.getValueByXmlAttributeName(xmlAttributeName, context);
			}
		}

		// Reached only when no base element was set and no prefix matched a present tour or place.
		return null;
	}
}
