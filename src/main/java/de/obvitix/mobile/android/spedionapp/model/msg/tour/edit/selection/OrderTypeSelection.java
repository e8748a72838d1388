package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.selection;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

/**
 * Parsed list of order type choices; each Entry element is an inline child.
 */
public class OrderTypeSelection {

	/**
	 * The selectable order types and their view definitions
	 */
	@ElementList(entry = "Entry", inline = true)
	public ArrayList<OrderTypeSelectionEntry> entries;

}
