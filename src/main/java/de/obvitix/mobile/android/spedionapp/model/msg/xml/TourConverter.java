/*
 * Converts the tour message through the shared attribute-preserving base converter. It registers
 * child converters for Place and for Order, so the tour converter reaches nested Place and Order
 * types.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.xml;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.base.utils.serializer.AnyAttributesConverter;
import de.obvitix.mobile.base.utils.serializer.SimpleXmlConverter;

import java.util.ArrayList;
import java.util.List;

public class TourConverter extends AnyAttributesConverter<TourMessage> {

	public TourConverter() {
		super(TourMessage.class);
	}

	@Override
	public List<SimpleXmlConverter> getChildConverter() {
		// Each call builds a new list with a new PlaceConverter and a new OrderConverter.
		// PlaceConverter in turn supplies its own Order converter for orders under a place.
		List<SimpleXmlConverter> converters = new ArrayList<SimpleXmlConverter>();
		converters.add(new SimpleXmlConverter(Place.class, new PlaceConverter()));
		converters.add(new SimpleXmlConverter(Order.class, new OrderConverter()));
		
		return converters;
	}

	

}
