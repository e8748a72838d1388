/*
 * Maps the TourAdditionalTimestampConfig XML element with Simple XML, ignoring unknown content;
 * the order-state list is optional and stays null when absent.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.additionalTimestamp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "TourAdditionalTimestampConfig")
public class TourAdditionalTimestampConfig
{
	
	@Element(name = "OrderStatesWhereTimestampIsRequired", required = false)
	public TourAdditionalTimestampStateList orderStatesWhereTimestampIsRequired;
}
