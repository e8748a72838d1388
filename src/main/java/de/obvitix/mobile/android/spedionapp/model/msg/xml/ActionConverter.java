/*
 * Converts Action elements through the shared attribute-preserving base converter. It lists no
 * child converters: getChildConverter returns null rather than an empty list.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.xml;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.base.utils.serializer.AnyAttributesConverter;
import de.obvitix.mobile.base.utils.serializer.SimpleXmlConverter;

import java.util.List;

public class ActionConverter extends AnyAttributesConverter<Action>{

	public ActionConverter() {
		super(Action.class);
	}

	@Override
	public List<SimpleXmlConverter> getChildConverter() {
		return null;
	}

	
}
