/*
 * Update definition entry with a required Matching section.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.match.OrderMatching;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderUpdateDefinitionEntry extends AbstractOrderEditDefinitionEntry
{
	@Element(name = "Matching")
    public OrderMatching matching;
	
	/**
	 * False when matching is null; otherwise asks matching whether it carries both an error title
	 * and text.
	 */
	public boolean hasErrorInfo()
	{
		return matching != null && matching.hasErrorTitleAndText();
	}
}
