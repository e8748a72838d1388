/*
 * Collects summary items for several periods into one list, which Simple XML writes inline, and
 * looks an item up by its SummaryType.
 */
package de.obvitix.mobile.dtco.analysis.data.result.summary;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Enthält das Analyse-Ergebnis der Fahr- und Ruhezeiten Zusammenfassung über verschiedene Zeiträume (Daily, Week,
 * ..)
 */
@Root(strict=false)
public class DriveAndRestTimesSummaryResult implements Serializable
{

	private static final long serialVersionUID = -6277330624755283601L;

	/**
	 * Stays null until the first addItem, so getItems can return null and clear leaves it null.
	 */
	@ElementList(entry="DriveAndRestTimesSummaryItem", inline=true, required=false)
	private ArrayList<DriveAndRestTimesSummaryItem> items;

	public void addItem(DriveAndRestTimesSummaryItem item)
	{
		if (items==null)
		{
			items = new ArrayList<DriveAndRestTimesSummaryItem>();
		}
		items.add(item);
	}

	public void clear()
	{
		if (items!=null)
		{
			items.clear();
		}
	}

	/**
	 * Returns the first item whose type matches, so later duplicates are never returned. Returns
	 * null when there is no list or no item matches.
	 */
	public DriveAndRestTimesSummaryItem getSummaryForType(SummaryType type)
	{
		if (items!=null)
		{
			for (DriveAndRestTimesSummaryItem item : items)
			{
				if (item.getSummaryType()==type)
				{
					return item;
				}
			}
		}
		return null;

	}

	public ArrayList<DriveAndRestTimesSummaryItem> getItems()
	{
		return items;
	}

}
