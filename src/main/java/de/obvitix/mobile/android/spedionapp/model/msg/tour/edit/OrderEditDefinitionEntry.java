/*
 * Edit definition entry that adds a required Matching section and an optional
 * AlreadyScannedMatching section, both of type OrderMatching.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.match.OrderMatching;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderEditDefinitionEntry extends AbstractOrderEditDefinitionEntry
{
	@Element(name = "Matching")
    public OrderMatching matching;
	@Element(name = "AlreadyScannedMatching", required = false)
    public OrderMatching alreadyScannedMatching;
}
