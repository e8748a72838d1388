/*
 * Converts Order elements through the shared attribute-preserving base converter, listing no child
 * converters. PlaceConverter and TourConverter reuse it for their nested Order elements.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.xml;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.base.utils.serializer.AnyAttributesConverter;
import de.obvitix.mobile.base.utils.serializer.SimpleXmlConverter;

import java.util.List;

public class OrderConverter extends AnyAttributesConverter<Order> {

	public OrderConverter() {
		super(Order.class);
	}

	@Override
	public List<SimpleXmlConverter> getChildConverter() {
		return null;
	}
	

}
