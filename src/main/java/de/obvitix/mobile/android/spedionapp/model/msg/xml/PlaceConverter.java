/*
 * Converts Place elements through the shared attribute-preserving base converter. It registers an
 * Order converter as its only child converter.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.xml;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.base.utils.serializer.AnyAttributesConverter;
import de.obvitix.mobile.base.utils.serializer.SimpleXmlConverter;

import java.util.ArrayList;
import java.util.List;

public class PlaceConverter extends AnyAttributesConverter<Place> {

	public PlaceConverter() {
		super(Place.class);
	}

	@Override
	public List<SimpleXmlConverter> getChildConverter() {
		// Each call builds a new list with a new OrderConverter, so callers never share converter
		// instances.
		List<SimpleXmlConverter> converters = new ArrayList<SimpleXmlConverter>();
		converters.add(new SimpleXmlConverter(Order.class, new OrderConverter()));
		
		return converters;
	}

}
