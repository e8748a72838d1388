/*
 * Parses the OrderEditDefinition XML, collecting add, edit and update entries into one list, and
 * looks entries up by name.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict = false, name="OrderEditDefinition")
public class OrderEditDefinition 
{
	/**
	 * The union maps each of the three tag names to its subclass within a single list in document
	 * order; with no entries the list may stay null, which both lookups check.
	 */
	@ElementListUnion({
		@ElementList(inline = true, required = false, entry = "OrderAddDefinitionEntry", type = OrderAddDefinitionEntry.class),
		@ElementList(inline = true, required = false, entry = "OrderEditDefinitionEntry", type = OrderEditDefinitionEntry.class),
		@ElementList(inline = true, required = false, entry = "OrderUpdateDefinitionEntry", type = OrderUpdateDefinitionEntry.class)
	})
	private ArrayList<AbstractOrderEditDefinitionEntry> entries;
	
	/**
	 * Returns the first entry of any kind whose name equals definitionName, or null when none
	 * match; entries without a name are skipped.
	 */
	public AbstractOrderEditDefinitionEntry getDefinitionForName(String definitionName)
	{
		if (entries != null)
		{
			for (AbstractOrderEditDefinitionEntry entry : entries)
			{
				if (entry.getName() != null && entry.getName().equals(definitionName))
				{
					return entry;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Collects every update entry with that name in list order; the result is a new list, empty
	 * rather than null when nothing matches.
	 */
	public ArrayList<OrderUpdateDefinitionEntry> getOrderUpdateDefinitions(String definitionName)
	{
		ArrayList<OrderUpdateDefinitionEntry> res = new ArrayList<>();
		
		if (entries != null)
		{
			for (AbstractOrderEditDefinitionEntry entry : entries)
			{
				if (entry instanceof OrderUpdateDefinitionEntry)
				{
					if (entry.getName() != null && entry.getName().equals(definitionName))
					{
						res.add((OrderUpdateDefinitionEntry)entry);
					}
				}
			}
		}
		
		return res;
	}
}
