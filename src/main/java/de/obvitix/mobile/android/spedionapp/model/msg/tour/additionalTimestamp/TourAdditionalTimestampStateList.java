/*
 * Holds the inline State entries and answers whether a given order state needs an additional
 * timestamp.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.additionalTimestamp;

import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class TourAdditionalTimestampStateList
{
	@ElementList(inline = true, entry = "State")
	public List<TourAdditionalTimestampState> states;
	
	public boolean isAdditionalTimestampRequired(int orderStateValue)
	{
		if (states != null)
		{
			// With states 3 and 5, asking for 5 gives true and asking for 4 gives false.
			return CollectionHelper.IsTrueForAny(states, t -> t.value == orderStateValue);
		}

		return false;
	}

}
